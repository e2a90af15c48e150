/*
 * Shows each Frame's thumbnail with no label and paints one item's background as a highlight. The
 * selection is a string compared with the bound position converted to text, so the caller must
 * pass plain decimal text such as "2". Any other text, or null, leaves every item transparent. A
 * new selection shows only after the next bind, which is why the activity calls
 * notifyDataSetChanged.
 */
package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.graphics.Color;

import com.qualavan.mirrorlab.creationmodel.Frame;

import java.util.ArrayList;

/**
 * Lists the frame thumbnails and highlights the selected one. Taps are handled by the activity
 * through a RecyclerItemClickListener, which then calls selection and notifyDataSetChanged.
 */
public class FrameAdapter extends ThumbAdapter {
    /** Background of the selected item: its padding shows as a coloured frame round the thumbnail. */
    private static final int HIGHLIGHT_COLOR = 0xFFFF4081;

    private final ArrayList<Frame> frames;
    /** The highlighted position as a string index, null while none is chosen. */
    private String selected;

    public FrameAdapter(Activity activity, ArrayList<Frame> frames) {
        super(activity);
        this.frames = frames;
    }

    /** Remembers the position (a string index) to highlight on the next bind. */
    public void selection(String position) {
        selected = position;
    }

    @Override
    int getImage(int position) {
        return frames.get(position).getThumb();
    }

    @Override
    String getName(int position) {
        // Null makes ThumbAdapter hide the label, so frame items show only the thumbnail.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // For example, position 2 with selected "2" is highlighted, while selected "02" or null
        // matches nothing.
        boolean highlighted = String.valueOf(position).equals(selected);
        // Each bind sets the background, so a recycled view that was highlighted goes back to
        // transparent.
        holder.itemView.setBackgroundColor(highlighted ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
