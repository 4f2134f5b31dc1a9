/*
 * Binds the profile item presenter to a root FrameLayout holding bare views with the ids it looks
 * up, and checks how it follows the adapter's selection. It covers the selected marker, the play
 * button's visibility and state, the pager switch on a container click, and removal of its
 * listener on unbind. The adapter's pager is subclassed to record switchToTemplate calls instead
 * of switching.
 */
package com.kwad.components.ct.home.profile.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.kwad.components.ct.detail.player.VideoPlayer;
import com.kwad.components.ct.detail.viewpager.SlidePlayViewPager;
import com.kwad.components.ct.home.profile.SlideProfileAdapter;
import com.kwad.components.ct.home.profile.item.SlideProfileHolder;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlideProfilePresenterTest {
    /**
     * Every child view is attached to this root so the presenter can find it by id.
     */
    private final FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * Adds an empty view with the given id to the root and returns it for assertions.
     */
    private View child(int id) {
        View view = new View(root.getContext());
        view.setId(id);
        root.addView(view);
        return view;
    }

    @Test
    public void itemShowsSelectionAndPlayButtonAndSwitchesThePagerOnClick() {
        View container = child(R.id.ksad_slide_profile_container);
        View selected = child(R.id.ksad_slide_profile_selected);
        View play = child(R.id.ksad_slide_profile_video_play_btn);
        List<CtAdTemplate> switched = new ArrayList<>();
        SlideProfileAdapter adapter = new SlideProfileAdapter(null, null, new SlidePlayViewPager() {
            @Override
            public void switchToTemplate(CtAdTemplate template) {
                switched.add(template);
            }
        });
        CtAdTemplate mine = new CtAdTemplate();
        CtAdTemplate other = new CtAdTemplate();
        adapter.dataList.addAll(Arrays.asList(mine, other));
        // The selection happens before the presenter exists, so bind must read the adapter's
        // current selection rather than wait for an event.
        adapter.select(mine, new VideoPlayer());

        SlideProfilePresenter presenter = new SlideProfilePresenter();
        // create comes before bind so the views are looked up before the item is bound.
        presenter.create(root);
        SlideProfileHolder holder = (SlideProfileHolder) adapter.createCallerContext();
        // Position 0 binds the item to mine, the selected template.
        adapter.bindCallerContext(holder, 0);
        presenter.bind(holder);
        assertTrue(selected.isSelected());
        assertEquals(View.VISIBLE, play.getVisibility());
        // The player is paused, so the button is in its selected (play) state.
        assertTrue(play.isSelected());

        // Selecting another template deselects this item and hides its play button.
        adapter.select(other, null);
        assertFalse(selected.isSelected());
        assertEquals(View.GONE, play.getVisibility());
        // The click switches the pager to the item's own template, not to the currently selected
        // one.
        container.performClick();
        assertEquals(Arrays.asList(mine), switched);
        // Selected again with a player and no playback event: the play button comes back.
        adapter.select(mine, new VideoPlayer());
        assertEquals(View.VISIBLE, play.getVisibility());

        presenter.unbind();
        // An empty list shows the presenter had registered exactly one listener and removed it.
        assertTrue(adapter.getItemListeners().isEmpty());
    }
}
