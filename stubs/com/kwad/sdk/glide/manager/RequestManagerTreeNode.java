// Stand-in for the content SDK's Glide fork: the tree of request managers.
package com.kwad.sdk.glide.manager;

public interface RequestManagerTreeNode {
}
