// Stand-in for the content SDK's Glide fork: the lifecycle a request manager follows.
package com.kwad.sdk.glide.manager;

public interface Lifecycle {
}
