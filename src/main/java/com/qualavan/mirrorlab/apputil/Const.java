/*
 * Holds the intent key under which MirrorActivity reads its image path, and short names for
 * View.VISIBLE and View.GONE used to show and hide layouts.
 */
package com.qualavan.mirrorlab.apputil;

import android.view.View;

/**
 * Constants of the mirror editor.
 */
public class Const {
    /** Intent extra key of the image path MirrorActivity edits. */
    public static final String imgList = "imgList";
    public static final int visibleLayout = View.VISIBLE;
    public static final int goneLayout = View.GONE;
}
