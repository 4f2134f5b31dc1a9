// Stand-in for the content SDK's Glide fork: a listener of one request.
package com.kwad.sdk.glide.request;

public interface RequestListener<R> {
}
