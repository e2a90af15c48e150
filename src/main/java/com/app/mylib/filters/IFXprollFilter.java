/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * X-Pro II: high contrast with a split tone: red and green steepened, blue flattened and lifted,
 * so shadows go cyan and highlights yellow.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFXprollFilter extends GPUImageColorMatrixFilter {

    /**
     * The matrix is diagonal, so each channel depends only on itself: mid grey 0.5 becomes R 0.45,
     * G 0.52, B 0.53, and black R -0.30, G -0.18, B 0.08.
     */
    private static final float[] MATRIX = {
            1.50f, 0.00f, 0.00f, -0.30f,
            0.00f, 1.40f, 0.00f, -0.18f,
            0.00f, 0.00f, 0.90f, 0.08f,
            0.00f, 0.00f, 0.00f, 1.00f
    };

    public IFXprollFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
