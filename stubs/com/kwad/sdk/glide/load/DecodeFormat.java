// Stand-in for the content SDK's Glide fork: a bitmap decode format.
package com.kwad.sdk.glide.load;

public enum DecodeFormat {
}
