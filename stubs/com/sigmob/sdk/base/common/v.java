// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.v (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

public class v {
}
