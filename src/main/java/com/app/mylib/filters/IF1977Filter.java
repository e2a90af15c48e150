/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * 1977: a pinkish, warm tone with lifted blacks and softened contrast.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IF1977Filter extends GPUImageColorMatrixFilter {

    /**
     * The last column lifts the blacks: a black pixel with alpha 1 comes out as R 0.15, G 0.08, B
     * 0.12.
     */
    private static final float[] MATRIX = {
            0.80f, 0.10f, 0.05f, 0.15f,
            0.05f, 0.75f, 0.05f, 0.08f,
            0.05f, 0.05f, 0.75f, 0.12f,
            0.00f, 0.00f, 0.00f, 1.00f
    };

    public IF1977Filter(Context context) {
        super(1.0f, MATRIX);
    }
}
