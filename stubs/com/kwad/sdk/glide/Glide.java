// Stand-in for the content SDK's Glide fork: the image loader (only passed along here).
package com.kwad.sdk.glide;

public class Glide {
}
