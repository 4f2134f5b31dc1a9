// Stand-in for the content SDK's PNG reader error.
package com.kwad.sdk.pngencrypt;

public class PngjException extends RuntimeException {
    public PngjException(String message) {
        super(message);
    }
}
