/*
 * Supplies ThumbAdapter with each Mirror's thumbnail and name, and reports a tap to the hosting
 * activity through MirrorCallback. It passes the list position unchanged, so the activity's own
 * layout list must keep the same order.
 */
package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;

import com.qualavan.mirrorlab.creationmodel.Mirror;

import java.util.ArrayList;

/**
 * Lists the mirror layouts; a tap calls the activity's MirrorCallback with the item's position.
 */
public class MirrorAdapter extends ThumbAdapter {

    public interface MirrorCallback {
        void onMirrorSelected(int position);
    }

    private final ArrayList<Mirror> mirrors;

    /** The activity must implement MirrorCallback. */
    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrors) {
        super(activity);
        this.mirrors = mirrors;
    }

    @Override
    int getImage(int position) {
        return mirrors.get(position).getImage();
    }

    @Override
    String getName(int position) {
        return mirrors.get(position).getName();
    }

    /**
     * The cast runs on each tap, so a host that does not implement MirrorCallback throws
     * ClassCastException only when an item is picked.
     */
    @Override
    void onItemPicked(int position) {
        ((MirrorCallback) activity).onMirrorSelected(position);
    }

    @Override
    public int getItemCount() {
        return mirrors.size();
    }
}
