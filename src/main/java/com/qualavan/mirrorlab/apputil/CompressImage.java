/*
 * Three bitmap helpers, each used on its own. tempImage writes a capture as a lossless PNG under
 * one fixed name in the cache folder, so each call overwrites the file before it.
 * getCompressedBitmap decodes a file in two passes, first reading only the size and then decoding
 * with a power-of-two sample size. originalBitmap scales a bitmap already in memory to fit
 * MAX_SIDE while keeping its aspect ratio.
 */
package com.qualavan.mirrorlab.apputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: a temporary PNG file of a capture and decodes bounded to MAX_SIDE pixels.
 */
public class CompressImage {
    /** The longest side, in pixels, of the bitmaps these helpers return. */
    public static final int MAX_SIDE = 1024;
    private static final String TAG = "CompressImage";

    /** Writes the bitmap as a PNG into the cache folder and returns that file. */
    public static File tempImage(Context context, Bitmap bitmap) {
        // The fixed name means only the latest capture is kept.
        File file = new File(context.getCacheDir(), "temp_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write error is only logged; the same File is returned either way.
            Log.e(TAG, "could not write " + file, e);
        }
        return file;
    }

    /**
     * Decodes the file with a power-of-two inSampleSize so its longer side is at most MAX_SIDE.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; for a file
        // that cannot be decoded both become -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: 4000x3000 gives longer 4000, then 4000 > 1024, 2000 > 1024, 1000 stops the
        // loop, so sampleSize is 4 and the result is about 1000x750; with -1 the loop never runs.
        int longer = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longer / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // New options turn inJustDecodeBounds off again for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Returns a copy scaled down to fit MAX_SIDE when the bitmap is larger, else the bitmap itself.
     */
    public static Bitmap originalBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        // Example: 2048x1536 gives scale 0.5, so 1024x768.
        float scale = (float) MAX_SIDE / longer;
        // The minimum of 1 stops extreme shapes from reaching zero: 5000x2 gives round(0.41) = 0
        // for the height, which becomes 1.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        // Filtering smooths the scaled result; a new bitmap is returned and the input is not
        // changed.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }
}
