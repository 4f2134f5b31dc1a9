// Stand-in for the content SDK's presenter: a node with child presenters, created on a view
// (onCreate) and bound to a caller context (onBind) or unbound (onUnbind), each step passed on to
// the children.
package com.kwad.sdk.mvp;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class Presenter {
    private final List<Presenter> children = new ArrayList<>();
    private View rootView;
    private Object callerContext;

    public void addPresenter(Presenter presenter) {
        children.add(presenter);
    }

    public final void create(View view) {
        rootView = view;
        onCreate();
        for (Presenter child : children) {
            child.create(view);
        }
    }

    public final void bind(Object context) {
        callerContext = context;
        onBind();
        for (Presenter child : children) {
            child.bind(context);
        }
    }

    public final void unbind() {
        onUnbind();
        for (Presenter child : children) {
            child.unbind();
        }
    }

    public Object getCallerContext() {
        return callerContext;
    }

    protected void onCreate() {
    }

    protected void onBind() {
    }

    protected void onUnbind() {
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
