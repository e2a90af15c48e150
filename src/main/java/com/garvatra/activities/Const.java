/*
 * Holds the mosaic gallery's shared static state, the image loader's display options, and a lookup
 * that turns a media content URI into a file path. getPath asks the content resolver for only the
 * DATA column, reads the first row if there is one, and closes the cursor in both cases.
 * StartActivity uses getPath to turn a picked image's URI into the path it hands to the mirror
 * editor.
 */
package com.garvatra.activities;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualavan.mirrorlab.R;

import java.util.ArrayList;

/**
 * Shared state of the mosaic gallery: the picked file paths and their count.
 */
public class Const {
    /** File paths picked in GridFragment, in pick order. */
    public static ArrayList<String> horizontalList = new ArrayList<>();
    /** Number of picked photos; moves together with horizontalList.size(). */
    public static int count = 0;

    /**
     * Loader options: the empty drawable is shown while a thumbnail loads, results are cached in
     * memory, EXIF orientation is not applied, and RGB_565 decoding uses 2 bytes per pixel instead
     * of the 4 of ARGB_8888.
     */
    public static DisplayImageOptions albumoption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.empty)
            .cacheInMemory(true)
            .considerExifParams(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Returns the file path of a media content URI (its _data column), or null when the URI is
     * null or the media store has no such row.
     */
    public static String getPath(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Projecting only DATA keeps the result to a single column, so getColumnIndexOrThrow below
        // always finds it.
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // The cursor is closed whether or not a row was found, and path stays null when the
            // row is missing.
            cursor.close();
        }
        return path;
    }
}
