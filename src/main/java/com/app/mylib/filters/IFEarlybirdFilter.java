/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Earlybird: warm and faded, with yellowish lifted blacks and a muted blue.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFEarlybirdFilter extends GPUImageColorMatrixFilter {

    /**
     * Black comes out as R 0.12, G 0.10, B 0.08 and white as R 1.07, G 0.95, B 0.83, so blue gains
     * least.
     */
    private static final float[] MATRIX = {
            0.80f, 0.12f, 0.03f, 0.12f,
            0.08f, 0.72f, 0.05f, 0.10f,
            0.05f, 0.10f, 0.60f, 0.08f,
            0.00f, 0.00f, 0.00f, 1.00f
    };

    public IFEarlybirdFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
