// Stand-in for the content SDK's content (short-video) page: its fragment shows a placeholder.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.core.fragment.KsFragment;

public class KsContentPage {
    public Fragment getFragment() {
        return new KsFragment();
    }
}
