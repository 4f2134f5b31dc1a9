/*
 * Supplies the rows of a profile list shown beside a slide-play pager, building each row from an
 * inflated layout, a holder and a chain of three presenters. The pager side calls select with the
 * current template and player, and dispatchVideoState when playback changes. Both calls look the
 * template up in the adapter's data list and pass the resulting index to every listener in
 * itemListeners. Row presenters add themselves to that list while bound, and read the pager,
 * profile view and adapter that bindHolder copies onto each holder.
 */
package com.kwad.components.ct.home.profile;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.components.ct.detail.player.VideoPlayer;
import com.kwad.components.ct.detail.viewpager.SlidePlayViewPager;
import com.kwad.components.ct.home.profile.item.SlideProfileHolder;
import com.kwad.components.ct.home.profile.presenter.ProfileCountPresenter;
import com.kwad.components.ct.home.profile.presenter.ProfileInfoPresenter;
import com.kwad.components.ct.home.profile.presenter.SlideProfilePresenter;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.R;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.widget.recycler.RecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.presenter.context.ItemCallerContext;
import com.kwad.sdk.mvp.Presenter;

import java.util.LinkedList;
import java.util.List;

import unnamed.LogHelper;

public final class SlideProfileAdapter extends RecyclerAdapter {
    private SlideProfileCallback listener;
    private int position;
    private CtAdTemplate template;
    private VideoPlayer player;
    private View profileView;
    /**
     * Holds the listeners of currently bound rows; presenters add and remove themselves through
     * getItemListeners, so the list is changed from outside this class.
     */
    private List<SlideProfileListener> itemListeners = new LinkedList<>();
    private SlidePlayViewPager viewPager;

    public SlideProfileAdapter(KsFragment fragment, RecyclerView recyclerView, SlidePlayViewPager viewPager) {
        super(fragment, recyclerView);
        this.viewPager = viewPager;
    }

    private static SlideProfileHolder createHolder() {
        return new SlideProfileHolder();
    }

    /**
     * Uses equals-based indexOf, so if the template appears twice the first index wins; if it is
     * absent (-1), for example before the data list holds it, no listener is told anything.
     */
    private void notifySelectChanged() {
        int selectedPosition = dataList.indexOf(template);
        LogHelper.logValue(selectedPosition, "notifyOnSelectChanged selectedPosition:", "SlideProfileAdapter");
        if (selectedPosition != -1) {
            for (SlideProfileListener listener : itemListeners) {
                listener.onSelectChanged(selectedPosition);
            }
        }
    }

    /**
     * Runs the base binding first, then gives the holder the shared pager, the profile view known
     * so far and this adapter; a profile view set after a row is bound reaches that row only on
     * its next bind.
     */
    private void bindHolder(SlideProfileHolder holder, int position) {
        super.bindCallerContext(holder, position);
        holder.viewPager = viewPager;
        holder.profileView = profileView;
        holder.adapter = this;
    }

    /**
     * Works like notifySelectChanged but looks up the template passed in rather than the stored
     * one, so a state change for a template not in the list is dropped.
     */
    private void notifyVideoStateChanged(CtAdTemplate template, View view, boolean playing) {
        int selectedPosition = dataList.indexOf(template);
        LogHelper.logValue(selectedPosition, "notifyVideoStateChange selectedPosition:", "SlideProfileAdapter");
        if (selectedPosition != -1) {
            for (SlideProfileListener listener : itemListeners) {
                listener.onVideoStateChanged(selectedPosition, view, playing);
            }
        }
    }

    @Override
    public final ItemCallerContext createCallerContext() {
        return createHolder();
    }

    public final CtAdTemplate getTemplate() {
        return template;
    }

    public final VideoPlayer getPlayer() {
        return player;
    }

    public final List<SlideProfileListener> getItemListeners() {
        return itemListeners;
    }

    public final SlideProfileCallback getListener() {
        return listener;
    }

    public final int getPosition() {
        return position;
    }

    public final void setProfileView(View profileView) {
        this.profileView = profileView;
    }

    /**
     * Each row gets a fresh presenter chain holding the info, count and selection presenters, in
     * that order.
     */
    @Override
    public final Presenter createPresenter(int viewType) {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ProfileInfoPresenter());
        presenter.addPresenter(new ProfileCountPresenter());
        presenter.addPresenter(new SlideProfilePresenter());
        return presenter;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final View createItemView(ViewGroup parent, int viewType) {
        return com.kwad.sdk.view.inflater.ViewInflater.inflate(parent, R.layout.ksad_content_slide_home_profile_item, false);
    }

    /**
     * Stores the template and player before notifying, because listeners read the player back
     * through getPlayer while handling onSelectChanged.
     */
    public final void select(CtAdTemplate template, VideoPlayer player) {
        this.template = template;
        this.player = player;
        notifySelectChanged();
    }

    public final void dispatchVideoState(CtAdTemplate template, View view, boolean playing) {
        notifyVideoStateChanged(template, view, playing);
    }

    public final void setListener(SlideProfileCallback listener) {
        this.listener = listener;
    }

    /**
     * The cast holds because createCallerContext only returns SlideProfileHolder instances.
     */
    @Override
    public final void bindCallerContext(ItemCallerContext viewHolder, int position) {
        bindHolder((SlideProfileHolder) viewHolder, position);
    }
}
