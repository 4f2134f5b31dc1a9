// Stand-in for the content SDK's feed page: its fragment shows a placeholder.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.core.fragment.KsFragment;

public class KsFeedPage {
    public Fragment getFragment() {
        return new KsFragment();
    }
}
