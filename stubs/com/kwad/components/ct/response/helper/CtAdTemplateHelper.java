// Stand-in for the content SDK's template helper.
package com.kwad.components.ct.response.helper;

import com.kwad.components.ct.response.model.ContentInfo;
import com.kwad.components.ct.response.model.CtAdTemplate;

public final class CtAdTemplateHelper {
    public static ContentInfo getContentInfo(CtAdTemplate template) {
        return template.contentInfo;
    }
}
