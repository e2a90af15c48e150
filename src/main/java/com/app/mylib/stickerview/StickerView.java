/*
 * Keeps an ordered list of stickers and edits their matrices by touch. onInterceptTouchEvent
 * decides at each ACTION_DOWN whether the gesture belongs to a sticker; onTouchEvent then picks a
 * mode (icon, drag or zoom) and moves the sticker's matrix relative to a snapshot taken when the
 * fingers went down. finishGesture turns the lift into a delete, a flip, a drag end or a tap
 * callback. The selected sticker (current) lasts between gestures and places the icons; touched
 * lasts one gesture.
 */
package com.app.mylib.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws its stickers over its children (in dispatchDraw, so a drawing-cache
 * capture of the view or a parent includes them) and lets the user edit them by touch.
 * <p>
 * A touch that starts on a sticker is taken from the children: a tap selects it
 * (onStickerClicked; a second tap within the double-tap timeout also fires onStickerDoubleTapped),
 * a drag moves it, a second finger pinches it (scale and rotate about the fingers' midpoint). The
 * selected sticker shows a frame, a delete icon centred on its top-left corner and a flip icon
 * centred on its bottom-right corner, each a circle of ICON_RADIUS_DP. A touch elsewhere clears
 * the selection and goes to the children. A locked view handles no touch and draws no frame or
 * icons.
 */
public class StickerView extends FrameLayout {

    /**
     * True while a touch is on a sticker (and set by the editors once they added a text sticker);
     * false once a touch lands off every sticker or the selected sticker is deleted. While false
     * the editors' text panel opens reset.
     */
    public static boolean isStickerTouch;

    /** Radius of the delete and flip icons, in dp. */
    public static final float ICON_RADIUS_DP = 14;

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);
    }

    /**
     * DRAG also covers a tap until the finger passes the touch slop; DELETE and FLIP mean the
     * gesture began on that icon.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, DELETE = 3, FLIP = 4;

    /**
     * Later stickers are drawn over earlier ones and are hit first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private final int touchSlop;
    /**
     * The touched sticker's matrix when the drag or the pinch began; each move is computed from
     * it, not from the previous move.
     */
    private final Matrix downMatrix = new Matrix();
    private OnStickerOperationListener listener;
    private boolean locked, constrained;
    /**
     * current is the selection and survives gestures; touched is this gesture's sticker;
     * lastTapped is the sticker of the last single tap, for double-tap detection.
     */
    private Sticker current, touched, lastTapped;
    private long lastTapUpTime;
    private int mode = NONE;
    private boolean moved;
    private float downX, downY, downDistance, downAngle, midX, midY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Example: at density 3 the icons have a 42 px radius.
        iconRadius = ICON_RADIUS_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(0xFF9E9E9E);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setColor(Color.WHITE);
    }

    /** Adds the sticker centred in the view (scaled down to leave its icons inside the view) and selects it. */
    public void addSticker(Sticker sticker) {
        Matrix m = sticker.getMatrix();
        // Any earlier placement of the sticker is discarded.
        m.reset();
        // A 300 x 100 sticker in a 1080 x 1080 view is moved to (390, 490). Before layout the size
        // is 0, so the box is centred on the view's origin and not scaled.
        m.postTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        if (getWidth() > 0 && getHeight() > 0) {
            // Example: a 1200 x 400 sticker, a 1080 view and 42 px icons give min(996 / 1200, 996
            // / 400) = 0.83, applied about the view centre. A sticker that already fits is never
            // enlarged.
            float scale = Math.min((getWidth() - 2 * iconRadius) / sticker.getWidth(),
                    (getHeight() - 2 * iconRadius) / sticker.getHeight());
            if (scale < 1) {
                m.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            }
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Makes the sticker the selected one and brings it to the front. */
    public void replace(Sticker sticker) {
        // Does nothing for a sticker not in this view.
        if (stickers.remove(sticker)) {
            stickers.add(sticker);
            current = sticker;
            invalidate();
        }
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // A gesture that runs across the change no longer moves anything or acts on lift.
        mode = NONE;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    /** When true, a moved or pinched sticker is pushed back inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so stickers and the selection lie over them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (!locked && current != null) {
            drawSelection(canvas, current.getMappedCorners());
        }
    }

    private void drawSelection(Canvas canvas, float[] c) {
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        for (int i = 2; i < 8; i += 2) {
            // Joining the mapped corners, rather than the bounds, keeps the frame rotated with the
            // sticker.
            frame.lineTo(c[i], c[i + 1]);
        }
        frame.close();
        canvas.drawPath(frame, framePaint);

        // The icon marks span 0.9 of the radius: 37.8 px across at a 42 px radius.
        float d = iconRadius * 0.45f;
        // Delete: a red circle with an X.
        iconPaint.setColor(0xFFE53935);
        canvas.drawCircle(c[0], c[1], iconRadius, iconPaint);
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, markPaint);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, markPaint);
        // Flip: a blue circle with a left-right arrow.
        float x = c[4], y = c[5], h = d / 2;
        iconPaint.setColor(0xFF1E88E5);
        canvas.drawCircle(x, y, iconRadius, iconPaint);
        canvas.drawLine(x - d, y, x + d, y, markPaint);
        canvas.drawLine(x - d, y, x - d + h, y - h, markPaint);
        canvas.drawLine(x - d, y, x - d + h, y + h, markPaint);
        canvas.drawLine(x + d, y, x + d - h, y - h, markPaint);
        canvas.drawLine(x + d, y, x + d - h, y + h, markPaint);
    }

    /** DELETE or FLIP when (x, y) is on that icon of the selected sticker, else NONE. */
    private int iconAt(float x, float y) {
        if (current == null) {
            return NONE;
        }
        float[] c = current.getMappedCorners();
        // Delete is tested first, so where the two circles overlap on a small sticker, delete
        // wins.
        if (Math.hypot(x - c[0], y - c[1]) <= iconRadius) {
            return DELETE;
        }
        if (Math.hypot(x - c[4], y - c[5]) <= iconRadius) {
            return FLIP;
        }
        return NONE;
    }

    /** The topmost sticker under (x, y), or null. */
    private Sticker stickerAt(float x, float y) {
        // Walks from the top of the draw order, so the sticker seen on top gets the touch.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the DOWN decides; returning true sends it and the rest of the gesture to
        // onTouchEvent.
        if (locked || ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Icons are tested too because half of each lies outside the box, where stickerAt finds
        // nothing.
        if (iconAt(ev.getX(), ev.getY()) != NONE || stickerAt(ev.getX(), ev.getY()) != null) {
            return true;
        }
        isStickerTouch = false;
        if (current != null) {
            current = null;
            invalidate();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            // A locked view takes no part; the FrameLayout default handles the event.
            return super.onTouchEvent(ev);
        }
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = iconAt(x, y);
                // An icon acts on the selected sticker even when another sticker lies over that
                // point; otherwise the topmost sticker is taken.
                touched = mode != NONE ? current : stickerAt(x, y);
                if (touched == null) {
                    mode = NONE;
                    // Reached when no child took the DOWN and it lies off every sticker.
                    return super.onTouchEvent(ev);
                }
                isStickerTouch = true;
                if (mode == NONE) {
                    // An icon press leaves the selection as it is; a press on a sticker starts as
                    // a drag and selects it.
                    mode = DRAG;
                    current = touched;
                }
                moved = false;
                downX = x;
                downY = y;
                downMatrix.set(touched.getMatrix());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag becomes a pinch, and only at the second finger; icon presses and
                // further fingers are ignored.
                if (mode == DRAG && ev.getPointerCount() == 2) {
                    mode = ZOOM;
                    downDistance = distance(ev);
                    downAngle = angle(ev);
                    // The pivot is fixed where the fingers were when the second one landed; it
                    // does not follow them.
                    midX = (ev.getX(0) + ev.getX(1)) / 2;
                    midY = (ev.getY(0) + ev.getY(1)) / 2;
                    downMatrix.set(touched.getMatrix());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The drag starts only past the touch slop, then follows freely. Example: with a
                // 24 px slop, a finger (10, 20) from the start is 22.4 px away and still counts as
                // a tap.
                if (mode == DRAG && (moved || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    moved = true;
                    // Resetting to the snapshot first makes the move the total offset since the
                    // DOWN, not a sum of steps.
                    touched.getMatrix().set(downMatrix);
                    touched.getMatrix().postTranslate(x - downX, y - downY);
                    constrain(touched);
                    invalidate();
                } else if (mode == ZOOM && ev.getPointerCount() >= 2 && downDistance > 0) {
                    Matrix m = touched.getMatrix();
                    // Example: fingers 200 px apart at the start and 300 px now give scale 1.5; an
                    // angle going from 0 to 30 degrees turns the sticker 30 degrees, both about
                    // the pivot.
                    float scale = distance(ev) / downDistance;
                    m.set(downMatrix);
                    m.postScale(scale, scale, midX, midY);
                    m.postRotate(angle(ev) - downAngle, midX, midY);
                    constrain(touched);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM) {
                    // The finger left on the sticker does nothing more in this gesture.
                    mode = NONE;
                    // The zoom callback fires when the first finger lifts; the final ACTION_UP
                    // then finds mode NONE and does nothing.
                    if (listener != null) {
                        listener.onStickerZoomFinished(touched);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Runs before mode and touched are cleared, since it reads both.
                finishGesture(ev);
                mode = NONE;
                touched = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the gesture with no callback; a drag keeps the position it
                // reached.
                mode = NONE;
                touched = null;
                return true;
            default:
                return true;
        }
    }

    /** Acts on the lifted finger: icon tap, end of a drag, or a tap (maybe the second of a double tap). */
    private void finishGesture(MotionEvent ev) {
        Sticker sticker = touched;
        if (mode == DELETE || mode == FLIP) {
            // The icon acts only if the finger lifts on the icon it pressed; sliding off drops the
            // action.
            if (iconAt(ev.getX(), ev.getY()) != mode) {
                return;
            }
            if (mode == DELETE) {
                // For an icon press, touched is the selected sticker.
                stickers.remove(sticker);
                current = null;
                isStickerTouch = false;
            } else {
                sticker.flip();
            }
            invalidate();
            if (listener != null && mode == DELETE) {
                listener.onStickerDeleted(sticker);
            } else if (listener != null) {
                listener.onStickerFlipped(sticker);
            }
        } else if (mode == DRAG && moved) {
            if (listener != null) {
                listener.onStickerDragFinished(sticker);
            }
        } else if (mode == DRAG) {
            // Same sticker, and this press began within the timeout after the last tap lifted.
            // Example: timeout 300 ms, last lift at 1000, this press at 1250: 250 <= 300.
            boolean doubleTap = sticker == lastTapped
                    && ev.getDownTime() - lastTapUpTime <= ViewConfiguration.getDoubleTapTimeout();
            // Clearing lastTapped makes a third tap start a new pair rather than a second double
            // tap.
            lastTapped = doubleTap ? null : sticker;
            lastTapUpTime = ev.getEventTime();
            if (listener != null) {
                // onStickerClicked fires for both taps of a double tap, before
                // onStickerDoubleTapped.
                listener.onStickerClicked(sticker);
                if (doubleTap) {
                    listener.onStickerDoubleTapped(sticker);
                }
            }
        }
    }

    /** When constrained, shrinks the sticker to fit the view and shifts it back inside. */
    private void constrain(Sticker sticker) {
        // A zero-size view would make the fit ratio divide by zero.
        if (!constrained || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF r = sticker.getMappedBounds();
        // Uses the axis-aligned bounds, so a rotated sticker is fitted by its outer rectangle.
        // Example: view 1000 x 800, bounds 1250 x 400: min(0.8, 2.0) = 0.8, shrunk about the
        // bounds centre.
        float fit = Math.min(getWidth() / r.width(), getHeight() / r.height());
        if (fit < 1) {
            sticker.getMatrix().postScale(fit, fit, r.centerX(), r.centerY());
            r = sticker.getMappedBounds();
        }
        // Shifts by the overhang on one side: a left edge at -50 gives dx = 50. Bounds no wider
        // than the view cannot stick out on both sides.
        float dx = r.left < 0 ? -r.left : (r.right > getWidth() ? getWidth() - r.right : 0);
        float dy = r.top < 0 ? -r.top : (r.bottom > getHeight() ? getHeight() - r.bottom : 0);
        sticker.getMatrix().postTranslate(dx, dy);
    }

    private static float distance(MotionEvent ev) {
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    /**
     * Degrees from pointer 0 to pointer 1, in -180..180; a jump across 180 between readings still
     * turns correctly, since turning by 340 equals turning by -20.
     */
    private static float angle(MotionEvent ev) {
        return (float) Math.toDegrees(Math.atan2(ev.getY(1) - ev.getY(0), ev.getX(1) - ev.getX(0)));
    }
}
