/*
 * Draws the picture with one scale and translation rebuilt from three numbers: the cover-fit
 * baseScale, the user's zoom and the picture's top-left offset (transX, transY). Pinches go
 * through a ScaleGestureDetector and one-finger drags pan; both end in apply, which clamps the
 * offset, sets the image matrix and notifies the listener. fit resets the numbers whenever the
 * picture or the view size changes. The follow overloads copy another view's zoom and visible
 * centre, mirrored by a per-view flip table, without notifying, so linked views do not echo each
 * other.
 */
package com.app.mylib.grid3d;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user pans with one finger and pinch-zooms with two, through its own image
 * matrix. The picture always covers the view: its base is a centre-crop fit, the zoom runs from 1
 * to MAX_ZOOM times that base, and the pan stops where an edge of the picture would show.
 * Partner views follow a moving view through the setImagePosition and setShapeImagePosition
 * overloads.
 */
public class TouchImageView extends ImageView {

    /**
     * Called after each user pan or pinch step, never after fit or follow.
     */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    private static final float MAX_ZOOM = 5f;
    /**
     * Flip bits: H mirrors left-right and V top-bottom, so H | V is a half turn.
     */
    private static final int H = 1, V = 2;

    /**
     * Which flip of the picked photo each view shows (bit 1 horizontal, bit 2 vertical), by
     * MirrorActivity.changeImageMirror position. Two-view rows are (imageView1, imageView2);
     * four-view rows are views 3..6 (mirrorImages[0..3], a 2x2 grid). The codes include the
     * flips that positions 4-8, 11 and 12 leave in currentBitmap mid-way.
     */
    private static final int[][] MIRROR_FLIPS = {
            {0, 0}, {0, H}, {H, 0}, {0, V}, {V, 0},                                   // 0-4
            {0, H, V, H | V}, {H, 0, H | V, V}, {V, H | V, 0, H}, {H | V, V, H, 0},   // 5-8
            {0, 0}, {0, 0}, {0, H | V}, {0, H | V},                                   // 9-12
            {H, 0, H, 0}, {0, H, H, 0}, {H, 0, 0, H}, {0, H, 0, H}                    // 13-16
    };

    /**
     * 3D panels 1..4 (MirrorActivity.setPanelVisibility) alternate the photo and its horizontal
     * flip. Which one comes first depends on the effect, but the flip between two panels does not.
     */
    private static final int[] SHAPE_FLIPS = {0, H, 0, H};

    private OnTouchImageViewListener listener;
    private ScaleGestureDetector scaleDetector;
    /**
     * The drawn scale is baseScale * zoom; transX and transY are the scaled picture's top-left
     * corner in view pixels.
     */
    private float baseScale = 1f, zoom = 1f, transX, transY;
    private float lastX, lastY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only under ScaleType.MATRIX.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // A double tap followed by a drag stays a pan.
        scaleDetector.setQuickScaleEnabled(false);
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    /** setImageBitmap comes through here too. A new picture starts again from the base fit. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // While the view has no size yet, fit returns at once, and onSizeChanged fits later.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize restarts from the base fit, dropping the zoom and pan.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a sized picture there is no matrix to move, so the default ImageView handling
        // runs.
        if (!ready()) {
            return super.onTouchEvent(event);
        }
        // The detector sees every event first, so a pinch updates the zoom before the pan below
        // checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on with the finger that stays down.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                // Moving the anchor to the remaining finger prevents a jump when the pan resumes
                // from a finger that sits elsewhere.
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a lone finger pans, and not while the detector is still finishing a pinch.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    transX += event.getX() - lastX;
                    transY += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    apply(true);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Follows the other view of a two-view mirror. */
    public void setImagePosition(TouchImageView source, int mirrorPosition) {
        // The XOR of the two views' flips is the flip between them: position 1 has {0, H}, so 0 ^
        // H = H and this view mirrors the source left-right.
        follow(source, mirrorFlip(mirrorPosition, 0) ^ mirrorFlip(mirrorPosition, 1));
    }

    /** Follows view {@code from} of a four-view mirror; this is view {@code to} (views 3..6). */
    public void setImagePosition(TouchImageView source, int mirrorPosition, int from, int to) {
        // Views 3..6 map to rows 0..3; for position 5, views 3 and 6 give 0 ^ (H | V), so both
        // axes are mirrored.
        follow(source, mirrorFlip(mirrorPosition, from - 3) ^ mirrorFlip(mirrorPosition, to - 3));
    }

    /** Follows the other 3D panel of a two-panel effect. */
    public void setShapeImagePosition(TouchImageView source) {
        follow(source, SHAPE_FLIPS[0] ^ SHAPE_FLIPS[1]);
    }

    /** Follows 3D panel {@code from}; this is panel {@code to} (panels 1..4). */
    public void setShapeImagePosition(TouchImageView source, int from, int to) {
        // The & 3 wraps any panel number into 0..3; panels 1 and 3 give 0 ^ 0 = 0, the same
        // orientation, while panels 2 and 3 give H.
        follow(source, SHAPE_FLIPS[(from - 1) & 3] ^ SHAPE_FLIPS[(to - 1) & 3]);
    }

    private static int mirrorFlip(int position, int view) {
        // An unknown position or view counts as unflipped, so the view then follows without
        // mirroring.
        boolean known = position >= 0 && position < MIRROR_FLIPS.length
                && view >= 0 && view < MIRROR_FLIPS[position].length;
        return known ? MIRROR_FLIPS[position][view] : 0;
    }

    /**
     * Takes the source's zoom and the centre of its visible window, as a fraction of the
     * picture, mirrored (c -> 1 - c) along each axis set in {@code flips}. Views of different
     * sizes line up by that centre. The listener is not told, so partners do not answer back.
     */
    private void follow(TouchImageView source, int flips) {
        // Both pictures need a positive size, or the centre fraction below would divide by zero.
        if (!ready() || !source.ready()) {
            return;
        }
        Drawable from = source.getDrawable();
        float sourceScale = source.baseScale * source.zoom;
        // Example: source 1000 px wide, picture 2000 px at scale 0.5, transX -250 gives cx = (500
        // + 250) / 1000 = 0.75; an H flip turns it into 0.25.
        float cx = (source.getWidth() / 2f - source.transX) / (from.getIntrinsicWidth() * sourceScale);
        float cy = (source.getHeight() / 2f - source.transY) / (from.getIntrinsicHeight() * sourceScale);
        if ((flips & H) != 0) {
            cx = 1 - cx;
        }
        if ((flips & V) != 0) {
            cy = 1 - cy;
        }
        // Only the zoom is copied; the scale is rebuilt from this view's own baseScale.
        zoom = source.zoom;
        float scale = baseScale * zoom;
        // Puts picture point (cx, cy) at this view's centre; apply may still shift it if an edge
        // would show.
        transX = getWidth() / 2f - cx * getDrawable().getIntrinsicWidth() * scale;
        transY = getHeight() / 2f - cy * getDrawable().getIntrinsicHeight() * scale;
        apply(false);
    }

    /** Zooms by {@code factor} about the focus point, keeping the picture point under it still. */
    private void zoomBy(float factor, float focusX, float focusY) {
        // Example: zoom 4 with factor 2 gives min(5, 8) = 5, so the ratio is 1.25, not 2.
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        float ratio = newZoom / zoom;
        // Scaling the gap between the focus and the picture corner by the ratio keeps the focused
        // point still: focus 100, transX -300, ratio 1.25 gives 100 - 400 * 1.25 = -400.
        transX = focusX - (focusX - transX) * ratio;
        transY = focusY - (focusY - transY) * ratio;
        zoom = newZoom;
        apply(true);
    }

    /** Scales the picture to cover the view, centred, at zoom 1. */
    private void fit() {
        if (!ready()) {
            return;
        }
        Drawable d = getDrawable();
        // The larger ratio makes the picture cover both sides. Example: view 1000 x 500, picture
        // 2000 x 2000 gives max(0.5, 0.25) = 0.5, shown 1000 x 1000.
        baseScale = Math.max((float) getWidth() / d.getIntrinsicWidth(),
                (float) getHeight() / d.getIntrinsicHeight());
        zoom = 1f;
        // Centres the overflow: in that example transX = 0 and transY = (500 - 1000) / 2 = -250.
        transX = (getWidth() - d.getIntrinsicWidth() * baseScale) / 2;
        transY = (getHeight() - d.getIntrinsicHeight() * baseScale) / 2;
        apply(false);
    }

    /** Keeps the picture covering the view, sets the matrix, and tells the listener if asked. */
    private void apply(boolean notify) {
        Drawable d = getDrawable();
        float scale = baseScale * zoom;
        // Every path (pan, pinch, follow, fit) passes this clamp before the matrix is set.
        transX = clamp(transX, getWidth() - d.getIntrinsicWidth() * scale);
        transY = clamp(transY, getHeight() - d.getIntrinsicHeight() * scale);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(transX, transY);
        setImageMatrix(matrix);
        if (notify && listener != null) {
            listener.onMove();
        }
    }

    /** {@code min} is view size minus picture size: the pan runs from min to 0. */
    private static float clamp(float t, float min) {
        // A picture no larger than the view on this axis is centred; otherwise t is held in [min,
        // 0]. Example: view 1000, picture 1500, min -500: t -600 becomes -500 and t 20 becomes 0.
        return min >= 0 ? min / 2 : Math.max(min, Math.min(0, t));
    }

    private boolean ready() {
        Drawable d = getDrawable();
        // A drawable with no intrinsic size or an unlaid view would make the scale divide by zero.
        return d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0;
    }
}
