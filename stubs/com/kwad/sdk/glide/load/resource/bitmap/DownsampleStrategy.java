// Stand-in for the content SDK's Glide fork: a downsample strategy.
package com.kwad.sdk.glide.load.resource.bitmap;

public abstract class DownsampleStrategy {
}
