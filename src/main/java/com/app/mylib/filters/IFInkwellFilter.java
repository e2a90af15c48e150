/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Inkwell: black and white from the luminance, with a touch more contrast.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFInkwellFilter extends GPUImageColorMatrixFilter {

    /**
     * The three rows are identical, so R, G and B always come out equal; the weights sum to 1.10,
     * so mid grey 0.5 maps to 0.55 - 0.05 = 0.50.
     */
    private static final float[] MATRIX = {
            0.329f, 0.646f, 0.125f, -0.05f,
            0.329f, 0.646f, 0.125f, -0.05f,
            0.329f, 0.646f, 0.125f, -0.05f,
            0.000f, 0.000f, 0.000f, 1.00f
    };

    public IFInkwellFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
