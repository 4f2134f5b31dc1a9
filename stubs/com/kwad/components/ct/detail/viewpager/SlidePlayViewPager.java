// Stand-in for the content SDK's slide pager of the detail page (it keeps the template it was
// switched to).
package com.kwad.components.ct.detail.viewpager;

import com.kwad.components.ct.response.model.CtAdTemplate;

public class SlidePlayViewPager {
    private CtAdTemplate current;

    public void switchToTemplate(CtAdTemplate template) {
        current = template;
    }
}
