// Stand-in for the content SDK's Glide fork: plain request options.
package com.kwad.sdk.glide.request;

/** Extends the raw base, so the setters' return type is BaseRequestOptions, as the subclasses' overrides declare. */
@SuppressWarnings("rawtypes")
public class RequestOptions extends BaseRequestOptions {
}
