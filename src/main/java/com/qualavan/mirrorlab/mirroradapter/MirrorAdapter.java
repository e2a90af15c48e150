package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.creationmodel.Mirror;

import java.util.ArrayList;

/**
 * Lists the mirror layouts; a tap calls the activity's MirrorCallback with the item's position.
 */
public class MirrorAdapter extends RecyclerView.Adapter<MirrorAdapter.ViewHolder> {

    public interface MirrorCallback {
        void MirrorMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<Mirror> mirrors;
    private final MirrorCallback callback;

    /** The activity must implement MirrorCallback. */
    public MirrorAdapter(Activity activity, ArrayList<Mirror> mirrors) {
        this.activity = activity;
        this.mirrors = mirrors;
        this.callback = (MirrorCallback) activity;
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
                    callback.MirrorMethod(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Mirror mirror = mirrors.get(position);
        holder.image.setImageResource(mirror.getImage());
        holder.name.setText(mirror.getName());
    }

    @Override
    public int getItemCount() {
        return mirrors.size();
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
