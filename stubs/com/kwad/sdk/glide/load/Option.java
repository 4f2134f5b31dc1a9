// Stand-in for the content SDK's Glide fork: a named decode option.
package com.kwad.sdk.glide.load;

public final class Option<T> {
}
