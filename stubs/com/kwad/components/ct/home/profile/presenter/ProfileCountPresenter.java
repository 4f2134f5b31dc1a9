// Stand-in for the content SDK's presenter of a profile item's counts (the stand-in shows nothing
// more than the layout).
package com.kwad.components.ct.home.profile.presenter;

import com.kwad.components.ct.home.profile.item.SlideItemPresenter;

public class ProfileCountPresenter extends SlideItemPresenter {
}
