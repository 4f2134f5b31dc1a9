// Stand-in for the content SDK's ad/content scene (where a page is shown).
package com.kwad.sdk.internal.api;

public class SceneImpl {
    public int pageScene;

    public int getPageScene() {
        return pageScene;
    }
}
