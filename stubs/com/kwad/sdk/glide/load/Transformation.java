// Stand-in for the content SDK's Glide fork: a resource transformation.
package com.kwad.sdk.glide.load;

public interface Transformation<T> {
}
