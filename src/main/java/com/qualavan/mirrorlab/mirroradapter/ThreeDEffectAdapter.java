package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.creationmodel.ThreeDEffect;

import java.util.ArrayList;

/**
 * Lists the 3D shape effects; a tap calls the activity's ThreeDCallback with the item's position.
 */
public class ThreeDEffectAdapter extends RecyclerView.Adapter<ThreeDEffectAdapter.ViewHolder> {

    public interface ThreeDCallback {
        void ThreeDMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<ThreeDEffect> effects;
    private final ThreeDCallback callback;

    /** The activity must implement ThreeDCallback. */
    public ThreeDEffectAdapter(Activity activity, ArrayList<ThreeDEffect> effects) {
        this.activity = activity;
        this.effects = effects;
        this.callback = (ThreeDCallback) activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_thumb, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    callback.ThreeDMethod(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThreeDEffect effect = effects.get(position);
        holder.image.setImageResource(effect.getSmallShape());
        holder.name.setText(effect.getName());
    }

    @Override
    public int getItemCount() {
        return effects.size();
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
