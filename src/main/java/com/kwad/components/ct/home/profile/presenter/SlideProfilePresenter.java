/*
 * Drives the selection indicator and play button of one profile row and turns taps on the row into
 * pager navigation. On bind it copies the pager, profile view, position, template and adapter from
 * the caller context. It then sets its widgets from the adapter's selected template and player,
 * and registers a listener with the adapter until unbind removes it. Later selection and playback
 * changes arrive through that listener as list indices, which it compares with this row's
 * position.
 */
package com.kwad.components.ct.home.profile.presenter;

import android.view.View;

import com.kwad.components.ct.detail.player.VideoPlayer;
import com.kwad.components.ct.detail.viewpager.SlidePlayViewPager;
import com.kwad.components.ct.home.profile.SlideProfileAdapter;
import com.kwad.components.ct.home.profile.SlideProfileListener;
import com.kwad.components.ct.home.profile.item.SlideItemPresenter;
import com.kwad.components.ct.report.CtReporter;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;

public final class SlideProfilePresenter extends SlideItemPresenter implements View.OnClickListener {
    private SlidePlayViewPager viewPager;
    private View profileView;
    private View container;
    private View selectedIndicator;
    private View playButton;
    private CtAdTemplate template;
    private SlideProfileAdapter adapter;
    private int mCurrentPosition;
    // Keeps this item's selection and play button in sync with the adapter's state.
    private SlideProfileListener itemListener = new SlideProfileListener() {
        @Override
        public final void onVideoStateChanged(int position, View view, boolean playing) {
            // Every row takes the view from each event, not just the matching row, so a later tap
            // on the selected row clicks the most recent view.
            profileView = view;
            if (mCurrentPosition == position) {
                // The selected state is the inverse of playing: a stopped video leaves the button
                // selected.
                playButton.setSelected(!playing);
                playButton.setVisibility(View.VISIBLE);
            } else {
                playButton.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onSelectChanged(int position) {
            // Compares by index, while onBind compares template references; the two agree only
            // when mCurrentPosition equals this row's index in the adapter's list.
            if (mCurrentPosition == position) {
                selectedIndicator.setSelected(true);
                VideoPlayer player = adapter.getPlayer();
                // With no player there is no play state to show, so the button is hidden.
                if (player == null) {
                    playButton.setVisibility(View.GONE);
                } else {
                    playButton.setSelected(!player.isPlaying());
                    playButton.setVisibility(View.VISIBLE);
                }
            } else {
                selectedIndicator.setSelected(false);
                playButton.setVisibility(View.GONE);
            }
        }
    };

    private void reportProfileClick() {
        CtReporter.getInstance().report(callerContext.itemData, 1);
    }

    @Override
    public final void onBind() {
        super.onBind();
        viewPager = this.callerContext.viewPager;
        profileView = this.callerContext.profileView;
        mCurrentPosition = this.callerContext.mCurrentPosition;
        template = this.callerContext.itemData;
        adapter = this.callerContext.adapter;
        // Reference comparison, not equals, so only the exact template object passed to select
        // marks this row as selected.
        if (template == adapter.getTemplate()) {
            selectedIndicator.setSelected(true);
            VideoPlayer player = adapter.getPlayer();
            if (player == null) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setSelected(!player.isPlaying());
                playButton.setVisibility(View.VISIBLE);
            }
        } else {
            selectedIndicator.setSelected(false);
            playButton.setVisibility(View.GONE);
        }
        // Registered after the initial state is set; without the removal in onUnbind, a rebound
        // row would be added again and receive each event twice.
        adapter.getItemListeners().add(itemListener);
    }

    @Override
    public final void onClick(View v) {
        if (v == container) {
            // Tapping an unselected row asks the pager to move to it; tapping the selected row
            // forwards the tap to the profile view if one is known. In both cases one click is
            // reported.
            if (template != adapter.getTemplate()) {
                viewPager.switchToTemplate(template);
            } else if (profileView != null) {
                profileView.performClick();
            }
            reportProfileClick();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The views are looked up only here, so onCreate must run before onBind and before any
        // listener event, since both use them.
        container = findViewById(R.id.ksad_slide_profile_container);
        selectedIndicator = findViewById(R.id.ksad_slide_profile_selected);
        playButton = findViewById(R.id.ksad_slide_profile_video_play_btn);
        container.setOnClickListener(this);
    }

    @Override
    public final void onUnbind() {
        super.onUnbind();
        adapter.getItemListeners().remove(itemListener);
    }
}
