/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Toaster: a strong warm orange tint; red pushed up, blue pulled well down.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFToasterFilter extends GPUImageColorMatrixFilter {

    /**
     * White comes out as R 1.33, G 0.92, B 0.58 and black as R 0.08, G 0.02, B -0.02.
     */
    private static final float[] MATRIX = {
            1.15f, 0.10f, 0.00f, 0.08f,
            0.05f, 0.85f, 0.00f, 0.02f,
            0.00f, 0.05f, 0.55f, -0.02f,
            0.00f, 0.00f, 0.00f, 1.00f
    };

    public IFToasterFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
