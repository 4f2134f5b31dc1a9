// Stand-in for the content SDK's Glide fork: a cache signature key.
package com.kwad.sdk.glide.load;

public interface Key {
}
