// Stand-in for the MSA OAID SDK's identifier supplier (only whether the device supports OAID).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();
}
