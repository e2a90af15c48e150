/*
 * Returns a bare FrameLayout built in code, without inflating a layout, so the page takes its
 * place in the pager but shows nothing.
 */
package com.qualavan.mirrorlab.appfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty page: MirrorActivity's bottom tabs only need the pager to switch pages.
 */
public class Fragment_Empty extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
