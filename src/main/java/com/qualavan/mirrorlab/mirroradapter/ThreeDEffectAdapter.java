/*
 * Supplies ThumbAdapter with each ThreeDEffect's small shape and name, and reports a tap to the
 * hosting activity through ThreeDCallback. It passes the list position unchanged, so the activity
 * must index the same effect list.
 */
package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;

import com.qualavan.mirrorlab.creationmodel.ThreeDEffect;

import java.util.ArrayList;

/**
 * Lists the 3D shape effects; a tap calls the activity's ThreeDCallback with the item's position.
 */
public class ThreeDEffectAdapter extends ThumbAdapter {

    public interface ThreeDCallback {
        void onThreeDSelected(int position);
    }

    private final ArrayList<ThreeDEffect> effects;

    /** The activity must implement ThreeDCallback. */
    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> effects) {
        super(activity);
        this.effects = effects;
    }

    /**
     * The list shows smallShape, not the full overlay in shape.
     */
    @Override
    int getImage(int position) {
        return effects.get(position).getSmallShape();
    }

    @Override
    String getName(int position) {
        return effects.get(position).getName();
    }

    /**
     * The cast runs on each tap, so a host that does not implement ThreeDCallback fails only when
     * an item is picked.
     */
    @Override
    void onItemPicked(int position) {
        ((ThreeDCallback) activity).onThreeDSelected(position);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
