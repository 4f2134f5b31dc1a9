// Stand-in for the content SDK's fragment type. It is the fragment the stand-in pages hand out: a
// plain placeholder, a grey block reading "CONTENT", where the SDK's videos would be.
package com.kwad.sdk.api.core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class KsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText("CONTENT");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }
}
