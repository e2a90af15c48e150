/*
 * Lists the device's image folders, one row per MediaStore bucket with its name, image count and a
 * cover image, and opens a GridFragment for a bucket when its row is tapped. It also initializes
 * the global ImageLoader, which the rows here and the grid later use to load images. The grid
 * replaces this fragment in R.id.frame and goes onto the back stack, which is how GalleryView
 * tells a grid from the list when going back.
 */
package com.garvatra.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualavan.mirrorlab.R;
import com.garvatra.activities.Const;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends Fragment {
    ListView bucketList;
    /**
     * The adapter shows this same list, so the click listener maps a row position straight to its
     * bucket.
     */
    ArrayList<Data> buckets = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosaic_listfragment, container, false);
        bucketList = (ListView) view.findViewById(R.id.bucketlist);
        // Runs before any row is bound, because displayImage here and in the grid needs an
        // initialized loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext()));

        // getBuckets builds an ArrayList, so the raw cast holds; a null result stays null, and the
        // adapter then reports no rows.
        buckets = (ArrayList) getBuckets(getContext());
        bucketList.setAdapter(new BucketAdapter(buckets, getContext()));
        bucketList.setOnItemClickListener(new BucketClickListener());
        return view;
    }

    public List<Data> getBuckets(Context context) {
        // the selection closes the WHERE clause early so rows are grouped per bucket
        String where = "0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID;
        String sortBy = MediaStore.Images.Media.DATE_MODIFIED;
        // _ID and DATA are not aggregated, so SQLite takes them from one row of each group; that
        // image becomes the bucket's cover.
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                "COUNT(1) AS count"};
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, where, null, sortBy);

        // Stays null when the query returns no cursor; otherwise it holds one Data per bucket,
        // ordered by DATE_MODIFIED.
        List<Data> list = null;
        if (c != null) {
            Log.i("cursor.getCount()) :", "" + c.getCount());
            list = new ArrayList<Data>(c.getCount());
            if (c.moveToFirst()) {
                do {
                    int id = c.getInt(c
                            .getColumnIndex(MediaStore.Images.Media._ID));
                    String data = c.getString(c
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    int bId = c.getInt(c
                            .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    String bdName = c
                            .getString(c
                                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    // Read by the alias given in the projection.
                    int count = c.getInt(c.getColumnIndex("count"));

                    list.add(new Data(id, data, bId, bdName, count));
                } while (c.moveToNext());
            }
            c.close();
        }

        return list;
    }

    private class BucketAdapter extends BaseAdapter {
        private List<Data> bucketData;
        Context context;

        BucketAdapter(List<Data> bucketData, Context context) {
            this.context = context;
            this.bucketData = bucketData;
        }

        /**
         * Returns null instead of throwing for a position outside the list, printing the
         * exception.
         */
        Data getBucket(int position) {
            Data b = null;
            try {
                b = bucketData.get(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return b;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows, so getView is never asked for one.
            if (bucketData != null && !bucketData.isEmpty()) {
                return bucketData.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return getBucket(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            BucketViewHolder bv;

            if (convertView == null) {
                // Inflated without a parent, so the layout parameters on the row's XML root are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.mosaic_listfragmentadapteritem, null);
                bv = new BucketViewHolder();
                bv.imageView = (ImageView) convertView.findViewById(R.id.bucketimages);
                bv.nameView = (TextView) convertView.findViewById(R.id.imgname);
                bv.countView = (TextView) convertView.findViewById(R.id.imgcount);
                convertView.setTag(bv);
            } else {
                // A recycled row carries its holder in the tag, which saves the three view
                // lookups.
                bv = (BucketViewHolder) convertView.getTag();
            }

            Data b = bucketData.get(position);
            bv.nameView.setText(b.bucketDisplayName);
            bv.countView.setText("(" + b.count + ")");
            // A null path clears the image, so a recycled row does not keep the previous bucket's
            // cover.
            if (b.path == null) {
                bv.imageView.setImageDrawable(null);
            } else {
                String path = "file://" + b.path;
                ImageLoader.getInstance().displayImage(Uri.parse(path).toString(), bv.imageView, Const.albumoption);
            }

            return convertView;
        }

        class BucketViewHolder {
            ImageView imageView;
            TextView nameView;
            TextView countView;
        }
    }

    class BucketClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Data b = buckets.get(position);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = GridFragment.newInstance(b.bucketId);
            // Putting the grid on the back stack makes the stack count nonzero. GalleryView then
            // pops back to this list on back or finish, and its initialize leaves the grid in
            // place.
            transaction.replace(R.id.frame, fragment)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("tag1").commit();
        }
    }
}
