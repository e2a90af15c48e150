/*
 * Keeps a drawable item's placement in one Matrix that StickerView edits in place, and uses that
 * same matrix for drawing, hit-testing, and the corners and bounds the view draws and constrains.
 */
package com.app.mylib.stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Something drawn over a StickerView. It draws itself in its own box (0, 0, width, height), and
 * its matrix places that box in the view (move, scale, rotate). A flip mirrors the content
 * horizontally inside the box, so the box and its corners stay where they are.
 */
public abstract class Sticker {

    /**
     * Handed out live by getMatrix; every placement, drag and pinch edits this instance.
     */
    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content in the sticker's own box. */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (flipped) {
            // Applied after the concat, so the mirror happens in box coordinates, about the box
            // centre.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        drawContent(canvas);
        canvas.restore();
    }

    /** True when the view point (x, y) falls inside the sticker's box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, so such a sticker catches no touch.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] <= getWidth() && p[1] >= 0 && p[1] <= getHeight();
    }

    /** The box corners in view coordinates: top-left, top-right, bottom-right, bottom-left (x, y pairs). */
    public float[] getMappedCorners() {
        float w = getWidth(), h = getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(p);
        return p;
    }

    /** The box's bounding rectangle in view coordinates. */
    public RectF getMappedBounds() {
        // mapRect returns the axis-aligned rectangle around the mapped box, so a rotated sticker's
        // bounds are larger than its box.
        RectF r = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(r);
        return r;
    }

    public void flip() {
        flipped = !flipped;
    }
}
