// Stand-in for the content SDK's listener of selection and playback changes in the slide home
// profile list.
package com.kwad.components.ct.home.profile;

import android.view.View;

public interface SlideProfileListener {
    void onSelectChanged(int position);

    void onVideoStateChanged(int position, View view, boolean playing);
}
