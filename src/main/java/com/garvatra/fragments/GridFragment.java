/*
 * Shows the images of one MediaStore bucket in a four-column grid and drives the activity's
 * horizontal strip of picked photos. Tapping a grid tile turns its content URI into a path through
 * Const.getPath and appends that path to the shared Const.horizontalList, raising Const.count and
 * the count text in GalleryView. Tapping a strip thumbnail removes that entry again. Both adapters
 * read and write the same static list, so the grid, the strip and the count agree only while every
 * change goes through these click handlers or GalleryView's reset.
 */
package com.garvatra.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualavan.mirrorlab.R;
import com.garvatra.activities.Const;
import com.garvatra.activities.GalleryView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment {
    int bucketId;
    RecyclerView gridRecycler, horizontalRecycler;
    /**
     * Content URIs of the bucket's images, newest first; null when the query returns no cursor.
     */
    List<Uri> imageUris;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    SelectedAdapter selectedAdapter;
    /**
     * Edge length in pixels of each strip thumbnail, computed once in onCreateView from the
     * strip's width.
     */
    int thumbnailSize;

    public static GridFragment newInstance(int bucketId) {
        GridFragment gf = new GridFragment();
        gf.bucketId = bucketId;
        // Kept in the arguments too, so a fragment re-created with its activity shows the same bucket.
        Bundle args = new Bundle();
        args.putInt("bucketId", bucketId);
        gf.setArguments(args);
        return gf;
    }

    public static List<Uri> getImageUris(Context context, int bucketId) {
        Uri imageUri;
        String where = MediaStore.Images.Media.BUCKET_ID
                + " = '" + bucketId + "' and " + MediaStore.Images.Media.DATE_TAKEN
                + " >= 0";
        String sortBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID};
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, where, null, sortBy);

        List<Uri> list = null;
        if (c != null) {
            Uri u = Uri.parse("content://media/external/images/media");
            list = new ArrayList<>(c.getCount());
            if (c.moveToFirst()) {
                do {
                    int id = c.getInt(c
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    imageUri = Uri.withAppendedPath(u, "" + id);
                    Log.i("imageUri :", imageUri.toString());
                    list.add(imageUri);
                } while (c.moveToNext());
            }
            c.close();
        }

        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosaic_gridfragment, container, false);
        // Read from the arguments rather than the field, because a fragment the system re-creates
        // is built without newInstance and its field would be 0.
        bucketId = getArguments().getInt("bucketId");
        imageUris = getImageUris(getContext(), bucketId);
        gridRecycler = (RecyclerView) view.findViewById(R.id.gridbucket);
        gridRecycler.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getContext(), 4);

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridRecycler.setLayoutManager(gridLayoutManager);
        gridRecycler.addItemDecoration(new GridSpacingDecoration(4, 12, true));
        gridRecycler.setAdapter(new AlbumAdapter());

        // The strip belongs to the activity's layout, not to this fragment's view, so each new
        // GridFragment takes it over and installs a fresh SelectedAdapter over the same static
        // list.
        horizontalRecycler = (RecyclerView) getActivity().findViewById(R.id.horizontal_recycler_view);
        // Six thumbnails fit across after 20 pixels of margin: a strip 1080 pixels wide gives
        // (1080 - 20) / 6 = 176. The width is read at this moment, so it reflects the strip's last
        // layout.
        thumbnailSize = (horizontalRecycler.getWidth() - 20) / 6;
        horizontalRecycler.setHasFixedSize(true);
        horizontalRecycler.setHorizontalScrollBarEnabled(false);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecycler.setLayoutManager(linearLayoutManager);
        selectedAdapter = new SelectedAdapter();
        horizontalRecycler.setAdapter(selectedAdapter);
        return view;
    }

    class AlbumAdapter extends RecyclerView.Adapter {
        DisplayImageOptions displayOptions;

        AlbumAdapter() {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindAlbumHolder((AlbumViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newAlbumHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return imageUris.size();
        }

        public AlbumViewHolder newAlbumHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mosaicalbumlist, parent, false));
        }

        /**
         * Every position is its own view type, so RecyclerView reuses a holder only for the
         * position it was made for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public void bindAlbumHolder(AlbumViewHolder holder, final int position) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Four square tiles per row from the screen width less 20 pixels: a width of 1080
            // gives (1080 - 20) / 4 = 265 pixels, set again on each bind.
            int widthPixels = (metrics.widthPixels - 20) / 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthPixels, widthPixels);

            holder.albumImage.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(imageUris.get(position).toString(), holder.albumImage, Const.albumoption);
            holder.albumImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    horizontalRecycler.scrollToPosition(Const.horizontalList.size());
                    // Caps the selection at 100 paths; a tap on a full list changes nothing. The
                    // same image can be added more than once, since nothing searches the list for
                    // it.
                    if (Const.horizontalList.size() < 100) {
                        // The count, the text and the list change together, so Const.count stays
                        // equal to the list size. notifyItemInserted at size - 1 tells the strip
                        // that only a new last item appeared.
                        Const.count++;
                        GalleryView.selectedCountView.setText("Selected Photos" + " (" + Const.count + ")");
                        Const.horizontalList.add(Const.getPath(imageUris.get(position), getActivity()));
                        selectedAdapter.notifyItemInserted(Const.horizontalList.size() - 1);
                        Log.d("rr", "" + imageUris.get(position));
                    }
                }
            });
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder {
            ImageView albumImage;

            AlbumViewHolder(View itemView) {
                super(itemView);
                albumImage = (ImageView) itemView.findViewById(R.id.albumimages);

                final BitmapFactory.Options option = new BitmapFactory.Options();
                option.inSampleSize = 10;
                option.inScaled = true;
                displayOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.empty)
                        .decodingOptions(option)
                        .build();
            }
        }
    }

    /**
     * Shows Const.horizontalList as thumbnails in the strip. Its item count reads the list
     * directly, so any change to the list must be followed by a notify call on this adapter to
     * appear.
     */
    class SelectedAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSelectedHolder((SelectedViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newSelectedHolder(parent, viewType);
        }

        public SelectedViewHolder newSelectedHolder(ViewGroup parent, int viewType) {
            return new SelectedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mosaic_horizontal_item_view, parent, false));
        }

        public void bindSelectedHolder(SelectedViewHolder holder, final int position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailSize, thumbnailSize);
            holder.thumbnail.setLayoutParams(params);
            holder.thumbnail.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + Const.horizontalList.get(position), new ImageSize(80, 80)));
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener keeps the position from bind time, so after the removal the
                    // whole set is rebound with notifyDataSetChanged. That gives every later
                    // thumbnail a listener with its shifted position; for example, after index 1
                    // is removed, the old index 2 is rebound as 1.
                    Const.count--;
                    Const.horizontalList.remove(position);
                    selectedAdapter.notifyDataSetChanged();
                    GalleryView.selectedCountView.setText("selected Photos" + " (" + Const.count + ")");
                }
            });
        }

        @Override
        public int getItemCount() {
            return Const.horizontalList.size();
        }

        class SelectedViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            SelectedViewHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.recycleimg);
                // setClipToOutline exists only from API 21, so older devices show the image
                // unclipped.
                if (Build.VERSION.SDK_INT >= 21) {
                    thumbnail.setClipToOutline(true);
                }
            }
        }
    }

    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With spacing 12 over 4 columns and includeEdge set, columns 0 to 3 get left offsets 12,
         * 9, 6, 3 and right offsets 3, 6, 9, 12. Every gap between neighbours therefore adds up to
         * 12 (3 + 9, 6 + 6, 9 + 3), and both outer edges are 12 as well. Only the first row gets a
         * top offset; every row gets a bottom one.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without includeEdge the outer edges get nothing: columns 0 to 3 get left 0, 3,
                // 6, 9 and right 9, 6, 3, 0, and only rows after the first get a top gap.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
