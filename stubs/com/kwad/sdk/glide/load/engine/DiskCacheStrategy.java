// Stand-in for the content SDK's Glide fork: a disk cache strategy.
package com.kwad.sdk.glide.load.engine;

public abstract class DiskCacheStrategy {
}
