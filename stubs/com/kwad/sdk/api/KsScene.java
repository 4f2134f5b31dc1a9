// Stand-in for the content SDK's scene (KsScene and its Builder): which placement a page is for. The
// stand-in's pages are all alike, so the placement id is not kept.
package com.kwad.sdk.api;

public final class KsScene {
    public static final class Builder {
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
