/*
 * Keeps one Bitmap in a static field, reachable from anywhere in the process.
 */
package com.garvatra.activities;

import android.graphics.Bitmap;

public class Utils {
    public static Bitmap savedBitmap;
}
