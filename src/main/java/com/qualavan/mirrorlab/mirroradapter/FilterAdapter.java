package com.qualavan.mirrorlab.mirroradapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.creationmodel.Filter;

import java.util.ArrayList;

/**
 * Lists the filters; a tap calls the activity's FilterCallback with the item's position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    public interface FilterCallback {
        void FilterMethod(int position);
    }

    private final Activity activity;
    private final ArrayList<Filter> filters;
    private final FilterCallback callback;

    /** The activity must implement FilterCallback. */
    public FilterAdapter(Activity activity, ArrayList<Filter> filters) {
        this.activity = activity;
        this.filters = filters;
        this.callback = (FilterCallback) activity;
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
                    callback.FilterMethod(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Filter filter = filters.get(position);
        holder.image.setImageResource(filter.getImage());
        holder.name.setText(filter.getName());
    }

    @Override
    public int getItemCount() {
        return filters.size();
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
