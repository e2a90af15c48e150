/*
 * Shared RecyclerView adapter for the thumbnail lists. Subclasses supply getImage, getName and
 * getItemCount, and they may override onItemPicked. Each holder inflates item_thumb and looks up
 * its image and text views once. Binding sets the drawable and the text, and hides the text view
 * when the name is null.
 */
package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;

/**
 * Base of the editors' thumbnail lists: each item shows its image and, where it has one, its name;
 * a tap calls onItemPicked with the item's position.
 */
public abstract class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ViewHolder> {

    final Activity activity;

    ThumbAdapter(Activity activity) {
        this.activity = activity;
    }

    abstract int getImage(int position);

    /** The item's name, or null for none. */
    abstract String getName(int position);

    /**
     * The default does nothing, so in a list whose subclass leaves it alone, taps do nothing here.
     */
    void onItemPicked(int position) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_thumb, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created view, not on every bind. It reads the holder's
        // position when the click happens, so a recycled view reports the item it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION appears while the item is being removed or the adapter is waiting
                // for a layout pass; such taps are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    onItemPicked(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(getImage(position));
        String name = getName(position);
        holder.name.setText(name);
        // GONE rather than INVISIBLE means an unnamed item keeps no room for the label.
        holder.name.setVisibility(name == null ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.thumbImage);
            name = (TextView) itemView.findViewById(R.id.thumbName);
        }
    }
}
