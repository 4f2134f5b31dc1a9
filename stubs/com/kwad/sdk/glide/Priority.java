// Stand-in for the content SDK's Glide fork: a request priority.
package com.kwad.sdk.glide;

public enum Priority {
}
