/*
 * Checks that the slide profile adapter binds a holder to the template at its list position
 * together with the pager and the adapter itself. It then checks that select and
 * dispatchVideoState notify registered item listeners with the template's index in dataList. A
 * template absent from the list reaches no listener.
 */
package com.kwad.components.ct.home.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.kwad.components.ct.detail.viewpager.SlidePlayViewPager;
import com.kwad.components.ct.home.profile.item.SlideProfileHolder;
import com.kwad.components.ct.response.model.CtAdTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideProfileAdapterTest {
    @Test
    public void boundItemsHearSelectionAndPlaybackByListPosition() {
        SlidePlayViewPager pager = new SlidePlayViewPager();
        // The first two constructor arguments are null; only the pager matters here.
        SlideProfileAdapter adapter = new SlideProfileAdapter(null, null, pager);
        CtAdTemplate first = new CtAdTemplate();
        CtAdTemplate second = new CtAdTemplate();
        adapter.dataList.addAll(Arrays.asList(first, second));
        SlideProfileHolder holder = (SlideProfileHolder) adapter.createCallerContext();
        // Position 1 picks the second template.
        adapter.bindCallerContext(holder, 1);
        assertSame(second, holder.itemData);
        assertSame(pager, holder.viewPager);
        assertSame(adapter, holder.adapter);

        List<String> heard = new ArrayList<>();
        adapter.getItemListeners().add(new SlideProfileListener() {
            @Override
            public void onSelectChanged(int position) {
                heard.add("select " + position);
            }

            @Override
            public void onVideoStateChanged(int position, View view, boolean playing) {
                heard.add("play " + position + " " + playing);
            }
        });
        // Selecting the second template should be heard as "select 1" and playing the first as
        // "play 0 true".
        adapter.select(second, null);
        adapter.dispatchVideoState(first, null, true);
        // A template that is not in the list reaches no item.
        adapter.select(new CtAdTemplate(), null);
        // Comparing the whole list also proves the order and that the unknown template added
        // nothing.
        assertEquals(Arrays.asList("select 1", "play 0 true"), heard);
    }
}
