package com.app.mylib.util;

/**
 * Intent extra keys shared by the editors and SaveAndShareActivity.
 */
public class LibConst {
    /** Path of the temporary file holding the picture to save. */
    public static final String INT_IMAGEPATH = "com.app.mylib.IMAGE_PATH";
    /** Name of the folder (and file prefix) the picture is saved under. */
    public static final String INT_STOREPATH = "com.app.mylib.STORE_PATH";
}
