/*
 * Supplies ThumbAdapter with each Filter's image and name, and turns a tap into a FilterCallback
 * call on the hosting activity. It passes the adapter position unchanged, so the activity picks
 * the effect by that index in the same list.
 */
package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;

import com.qualavan.mirrorlab.creationmodel.Filter;

import java.util.ArrayList;

/**
 * Lists the filters; a tap calls the activity's FilterCallback with the item's position.
 */
public class FilterAdapter extends ThumbAdapter {

    public interface FilterCallback {
        void onFilterSelected(int position);
    }

    private final ArrayList<Filter> filters;

    /** The activity must implement FilterCallback. */
    public FilterAdapter(Activity activity, ArrayList<Filter> filters) {
        super(activity);
        this.filters = filters;
    }

    @Override
    int getImage(int position) {
        return filters.get(position).getImage();
    }

    @Override
    String getName(int position) {
        return filters.get(position).getName();
    }

    /**
     * The cast runs on each tap, so a host that does not implement FilterCallback throws
     * ClassCastException only when an item is picked, not when the adapter is built.
     */
    @Override
    void onItemPicked(int position) {
        ((FilterCallback) activity).onFilterSelected(position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
