// Stand-in for the content SDK's impression part of a content request.
package com.kwad.components.core.request.model;

import com.kwad.sdk.internal.api.SceneImpl;

public class ImpInfo {
    public final SceneImpl scene;
    public int pageScene;
    public int subPageScene;

    public ImpInfo(SceneImpl scene) {
        this.scene = scene;
    }
}
