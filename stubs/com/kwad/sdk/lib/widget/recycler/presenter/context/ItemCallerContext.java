// Stand-in for the content SDK's caller context of a list item (its data and position).
package com.kwad.sdk.lib.widget.recycler.presenter.context;

public class ItemCallerContext<MODEL> {
    public MODEL itemData;
    public int mCurrentPosition;
}
