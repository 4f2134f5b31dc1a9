// Stand-in for the content SDK's caller context of a slide home profile item.
package com.kwad.components.ct.home.profile.item;

import android.view.View;
import com.kwad.components.ct.detail.viewpager.SlidePlayViewPager;
import com.kwad.components.ct.home.profile.SlideProfileAdapter;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.lib.widget.recycler.presenter.context.ItemCallerContext;

public class SlideProfileHolder extends ItemCallerContext<CtAdTemplate> {
    public SlidePlayViewPager viewPager;
    public View profileView;
    public SlideProfileAdapter adapter;
}
