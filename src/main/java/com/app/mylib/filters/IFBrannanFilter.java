/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Brannan: a half sepia tone under strong contrast (x1.4 around mid grey).
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFBrannanFilter extends GPUImageColorMatrixFilter {

    /**
     * The -0.20 column sets the pivot: mid grey 0.5 becomes R 0.62, G 0.57, B 0.48, and black
     * becomes -0.20 in every channel.
     */
    private static final float[] MATRIX = {
            0.975f, 0.538f, 0.132f, -0.20f,
            0.244f, 1.180f, 0.118f, -0.20f,
            0.190f, 0.374f, 0.792f, -0.20f,
            0.000f, 0.000f, 0.000f, 1.00f
    };

    public IFBrannanFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
