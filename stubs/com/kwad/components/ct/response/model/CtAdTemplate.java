// Stand-in for the content SDK's content template (one feed item).
package com.kwad.components.ct.response.model;

public class CtAdTemplate {
    public final ContentInfo contentInfo = new ContentInfo();
}
