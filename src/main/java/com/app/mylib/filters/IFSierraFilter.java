/*
 * Recolours every pixel through GPUImage's colour-matrix shader at full strength (intensity 1),
 * using the fixed MATRIX below.
 */
package com.app.mylib.filters;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Sierra: faded, soft contrast (x0.65) and a little less colour, with cool lifted shadows.
 * Each row gives one output channel (R, G, B, A) from r, g, b and, as an offset, the alpha.
 */
public class IFSierraFilter extends GPUImageColorMatrixFilter {

    /**
     * Each row's r, g, b weights sum to 0.649; with the offsets, black becomes R 0.17, G 0.18, B
     * 0.19 and white R 0.82, G 0.83, B 0.84.
     */
    private static final float[] MATRIX = {
            0.513f, 0.114f, 0.022f, 0.17f,
            0.058f, 0.569f, 0.022f, 0.18f,
            0.058f, 0.114f, 0.477f, 0.19f,
            0.000f, 0.000f, 0.000f, 1.00f
    };

    public IFSierraFilter(Context context) {
        super(1.0f, MATRIX);
    }
}
