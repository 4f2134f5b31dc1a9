// Stand-in for the content SDK's list adapter: each item view gets a presenter (createItemView,
// createPresenter), bound on each bind to a fresh caller context (createCallerContext,
// bindCallerContext).
package com.kwad.sdk.lib.widget.recycler;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.widget.recycler.presenter.context.ItemCallerContext;
import com.kwad.sdk.mvp.Presenter;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {
    public final List<Object> dataList = new ArrayList<>();

    public RecyclerAdapter(KsFragment fragment, RecyclerView recyclerView) {
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract Presenter createPresenter(int viewType);

    public abstract ItemCallerContext createCallerContext();

    public void bindCallerContext(ItemCallerContext context, int position) {
        context.itemData = dataList.get(position);
        context.mCurrentPosition = position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        Presenter presenter = createPresenter(viewType);
        presenter.create(view);
        return new Holder(view, presenter);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        onViewRecycled(holder);
        ItemCallerContext context = createCallerContext();
        bindCallerContext(context, position);
        holder.presenter.bind(context);
        holder.bound = true;
    }

    @Override
    public void onViewRecycled(Holder holder) {
        if (holder.bound) {
            holder.bound = false;
            holder.presenter.unbind();
        }
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        boolean bound;

        Holder(View view, Presenter presenter) {
            super(view);
            this.presenter = presenter;
        }
    }
}
