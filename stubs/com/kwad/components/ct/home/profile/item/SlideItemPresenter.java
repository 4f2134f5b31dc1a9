// Stand-in for the content SDK's base presenter of a slide home profile item: on bind it takes the
// item's caller context.
package com.kwad.components.ct.home.profile.item;

import com.kwad.sdk.mvp.Presenter;

public class SlideItemPresenter extends Presenter {
    protected SlideProfileHolder callerContext;

    @Override
    protected void onBind() {
        callerContext = (SlideProfileHolder) getCallerContext();
    }
}
