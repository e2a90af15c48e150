package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.creationmodel.Frame;

import java.util.ArrayList;

/**
 * Lists the frame thumbnails and highlights the selected one. Taps are handled by the activity
 * through a RecyclerItemClickListener, which then calls selection and notifyDataSetChanged.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {
    /** Background of the selected item: its padding shows as a coloured frame round the thumbnail. */
    private static final int HIGHLIGHT_COLOR = 0xFFFF4081;

    private final Activity activity;
    private final ArrayList<Frame> frames;
    /** The highlighted position as a string index, null while none is chosen. */
    private String selected;

    public FrameAdapter(Activity activity, ArrayList<Frame> frames) {
        this.activity = activity;
        this.frames = frames;
    }

    /** Remembers the position (a string index) to highlight on the next bind. */
    public void selection(String position) {
        selected = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_thumb, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(frames.get(position).getThumb());
        holder.name.setVisibility(View.GONE);
        boolean highlighted = String.valueOf(position).equals(selected);
        holder.itemView.setBackgroundColor(highlighted ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return frames.size();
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
