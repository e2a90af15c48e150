/*
 * Drives MirrorActivity with native graphics, opened from the launcher's Mirror entry with a photo
 * whose left half is red and right half blue, and checks its layout lists, bottom tabs, frame
 * list, pinch and pan following, and the static flip helper. Each step taps a list item or tab
 * through helpers that scroll, click and then advance the main looper. Views are then compared by
 * drawing them into bitmaps. Pixel checks go through rb (red minus blue), so red reads strongly
 * positive and blue strongly negative. Matrix checks read translate x, translate y and scale x
 * through m.
 */
package com.qualavan.mirrorlab;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Issue 6: the mirror editor's Mirror, 3D Mirror, tab and Frame jobs, from the launcher's "Mirror". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MirrorEditorTest {
    /**
     * Built in open and read by every view lookup, so the helpers that call v are instance
     * methods.
     */
    private MirrorActivity a;

    @Before
    public void open() throws Exception {
        // The provider must be registered before addPhoto, whose insert goes through the content
        // resolver.
        TestMedia.register();
        android.net.Uri photo = TestMedia.addPhoto("Camera", "duo", Color.RED, Color.BLUE);
        // openEntry taps Mirror, answers the picker with the photo and returns the intent that
        // starts the editor; setup runs the activity through to resumed.
        a = Robolectric.buildActivity(MirrorActivity.class,
                TestMedia.openEntry(TestMedia.launch(), R.id.btnMirror, photo)).setup().get();
        // Lets work posted during setup run before the first test step.
        idle();
    }

    @Test
    public void mirrorTabShowsLayoutsThatPanTogether() {
        RecyclerView list = v(R.id.recyclerViewMirror);
        // The Mirror tab is expected to offer 17 layouts.
        assertEquals(17, list.getAdapter().getItemCount());
        View v1 = v(R.id.imageView1), v2 = v(R.id.imageView2);
        // Layout 1 puts imageView1 and imageView2 side by side as left-right mirrors of each
        // other.
        tap(list, 1);
        assertFlip(v1, v2, true);
        float[] b1 = m(v1), b2 = m(v2);
        // A 12 px drag on v1 must move its translate x by +12 and v2's by -12, with y unchanged,
        // so panning stays mirrored; v2's scale must equal v1's starting scale.
        drag(v1, 12, 0);
        assertArrayEquals(new float[]{b1[0] + 12, b1[1], b1[2]}, m(v1), 0.01f);
        assertArrayEquals(new float[]{b2[0] - 12, b2[1], b1[2]}, m(v2), 0.01f);
        assertFlip(v1, v2, true);
        // Layout 3 stacks v2 below v1, and the pair must now be top-bottom mirrors.
        tap(list, 3);
        assertTrue(v2.getTop() >= v1.getBottom());
        assertFlip(v1, v2, false);
        // Layout 5 hides mainFrameLayout and uses the four-view grid: g1 mirrors g0 left-right, g2
        // mirrors g0 top-bottom, and g3 mirrors g2 left-right.
        tap(list, 5);
        View[] g = grid();
        assertEquals(View.GONE, vis(R.id.mainFrameLayout));
        assertFlip(g[0], g[1], true);
        assertFlip(g[0], g[2], false);
        assertFlip(g[2], g[3], true);
        // Layout 0 hides v2, so v1 alone shows the photo unmirrored: red 4 px from the left edge
        // and not red 5 px from the right.
        tap(list, 0);
        assertEquals(View.GONE, v2.getVisibility());
        assertEquals(View.VISIBLE, vis(R.id.mainFrameLayout));
        Bitmap one = shot(v1);
        assertTrue(red(one, 4) && !red(one, one.getWidth() - 5));
    }

    @Test
    public void threeDTabShowsShapesOverFlippedPanels() {
        // Tab 1 is 3D Mirror, whose list is expected to hold 31 items.
        tab(1);
        RecyclerView list = v(R.id.recyclerViewMirror3D);
        assertEquals(31, list.getAdapter().getItemCount());
        View[] p = panels();
        // Item 0 hides the main frame and the third panel, shows a shape with red at its centre,
        // and pairs panels 0 and 1 as left-right mirrors.
        tap(list, 0);
        assertEquals(View.GONE, vis(R.id.mainFrameLayout));
        assertEquals(View.GONE, p[2].getVisibility());
        assertEquals(View.VISIBLE, vis(R.id.shapeImageView));
        assertTrue(red(shot(v(R.id.shapeImageView)), -1));
        assertFlip(p[0], p[1], true);
        float x = m(p[1])[0];
        // A 10 px drag on panel 0 must move panel 1 by -10 px, within half a pixel.
        drag(p[0], 10, 0);
        assertEquals(x - 10, m(p[1])[0], 0.5f);
        // Item 16 shows a shape that is not red at its centre, and chains all four panels as
        // left-right mirrors.
        tap(list, 16);
        assertFalse(red(shot(v(R.id.shapeImageView)), -1));
        for (int i = 0; i < 3; i++) assertFlip(p[i], p[i + 1], true);
    }

    @Test
    public void bottomTabsSwitchPanelsAndKeepTheFourViews() {
        SmartTabLayout tabs = v(R.id.viewPagerBottomTab);
        String[] titles = {"Mirror", "3D Mirror", "Filter", "Text", "Frame"};
        int[] icons = {R.drawable.mirror_btn, R.drawable.threed_mirror_btn, R.drawable.filter_btn, R.drawable.text_btn, R.drawable.frame_btn};
        for (int i = 0; i < 5; i++) {
            // Each tab must carry its title and an icon whose pixels match the named drawable.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).findViewById(R.id.textView)).getText());
            assertTrue(isRes(((ImageView) tabs.getTabAt(i).findViewById(R.id.imageView)).getDrawable(), icons[i]));
        }
        // Bitmask from panel() per tab index: bit 0 Mirror, bit 1 3D, bit 2 Filter, bit 3 Frame.
        // For example, the Frame tab (index 4) must show only layout_mirror_frame, giving 8, and
        // the Text tab shows the Filter panel, giving 4.
        int[] shown = {1, 2, 4, 4, 8};
        for (int i : new int[]{2, 3, 4, 1, 0}) {
            tab(i);
            assertEquals(titles[i], shown[i], panel());
        }
        // The text panel opened by tab 3 must still be visible after the loop ends on tab 0.
        assertEquals(View.VISIBLE, vis(R.id.textFullLayout));
        // After grid layout 5 is chosen, the 3D tab shows shapeLayout, and returning to tab 0 must
        // hide it and restore mainLayout1 with the grid still mirrored.
        tap(v(R.id.recyclerViewMirror), 5);
        tab(1);
        assertEquals(View.VISIBLE, vis(R.id.shapeLayout));
        tab(0);
        assertEquals(View.GONE, vis(R.id.shapeLayout));
        assertEquals(View.VISIBLE, vis(R.id.mainLayout1));
        assertFlip(grid()[0], grid()[1], true);
    }

    @Test
    public void frameListSetsAndClearsTheBorder() {
        tab(4);
        RecyclerView list = v(R.id.recyclerViewMirrorFrame);
        View border = v(R.id.borderRelative);
        tapFrame(list, 3);
        // Frame 3 must set border4, compared by pixels through isRes.
        assertTrue(isRes(border.getBackground(), R.drawable.border4));
        tapFrame(list, 0);
        // Frame 0 must replace the border with a GradientDrawable whose colour is 0.
        assertEquals(0, ((GradientDrawable) border.getBackground()).getColor().getDefaultColor());
    }

    /** After a pinch, a diagonal drag moves each follower mirrored across the axes its picture is flipped. */
    @Test
    public void followersMirrorZoomAndPanAlongFlippedAxes() {
        tap(v(R.id.recyclerViewMirror), 7); // views V, HV, S, H
        // Source view 2 is unflipped; each row gives the x and y factors a follower's pan must
        // show. For example, view 0 (V) must move +8, -6 for the source's +8, +6.
        assertFollow(grid(), 2, new int[][]{{1, -1}, {-1, -1}, null, {-1, 1}});
        tab(1);
        tap(v(R.id.recyclerViewMirror3D), 16); // panels H, S, H, S
        assertFollow(panels(), 2, new int[][]{{1, 1}, {-1, 1}, null, {-1, 1}});
    }

    /**
     * Pinches on the source, checks that every view doubled its scale, then drags the source and
     * checks each view's translation against sign.
     */
    private static void assertFollow(View[] v, int src, int[][] sign) {
        float[] s0 = {m(v[0])[2], m(v[1])[2], m(v[2])[2], m(v[3])[2]};
        // Pointers start 100 px either side of the source's centre.
        float x = v[src].getWidth() / 2f, y = v[src].getHeight() / 2f;
        touch(v[src], ACTION_DOWN, x - 100, y);
        // Adds the second pointer, index 1, so the two fingers begin 200 px apart.
        touch(v[src], ACTION_POINTER_2_DOWN, x - 100, y, x + 100, y);
        touch(v[src], ACTION_MOVE, x - 120, y, x + 120, y);
        // The fingers end 480 px apart, yet every view, not only the source, must end at exactly
        // twice its starting scale (within 0.05).
        touch(v[src], ACTION_MOVE, x - 240, y, x + 240, y);
        touch(v[src], ACTION_POINTER_2_UP, x - 240, y, x + 240, y);
        touch(v[src], ACTION_UP, x - 240, y);
        float[][] t = new float[4][];
        for (int i = 0; i < 4; i++) {
            t[i] = m(v[i]);
            assertEquals(2 * s0[i], t[i][2], 0.05f);
        }
        // The source itself must move by +8, +6, and followers by the same amounts times their
        // sign row.
        drag(v[src], 8, 6);
        for (int i = 0; i < 4; i++) {
            int[] s = i == src ? new int[]{1, 1} : sign[i];
            assertEquals(t[i][0] + 8 * s[0], m(v[i])[0], 0.5f);
            assertEquals(t[i][1] + 6 * s[1], m(v[i])[1], 0.5f);
        }
    }

    @Test
    public void flipMirrorsPixelsAndLeavesTheSource() {
        int[] rgb = {Color.RED, Color.BLUE};
        // A 2x1 row and a 1x2 column, each red then blue.
        Bitmap row = Bitmap.createBitmap(rgb, 2, 1, Bitmap.Config.ARGB_8888), col = Bitmap.createBitmap(rgb, 1, 2, Bitmap.Config.ARGB_8888);
        // A horizontal flip of the row must put blue first, and a vertical flip of the column
        // likewise.
        assertEquals(Color.BLUE, MirrorActivity.flip(row, MirrorActivity.Direction.HORIZONTAL).getPixel(0, 0));
        assertEquals(Color.BLUE, MirrorActivity.flip(col, MirrorActivity.Direction.VERTICAL).getPixel(0, 0));
        // The source bitmap must keep red first, and a null direction must return the very same
        // bitmap.
        assertEquals(Color.RED, row.getPixel(0, 0));
        assertSame(row, MirrorActivity.flip(row, null));
    }

    /** Frame taps reach the list's RecyclerItemClickListener as touches. */
    private static void tapFrame(RecyclerView list, int i) {
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        // Coordinates are relative to the list: 5 px inside the item's left edge and 5 px from the
        // top.
        touch(list, ACTION_DOWN, item.getLeft() + 5, 5);
        touch(list, ACTION_UP, item.getLeft() + 5, 5);
        idle();
    }

    /**
     * Returns a bitmask with bit i set when the i-th of the four panels is visible.
     */
    private int panel() {
        int[] ids = {R.id.layout_mirror, R.id.layout_mirror_3d, R.id.layout_mirror_filter, R.id.layout_mirror_frame};
        int shown = 0;
        for (int i = 0; i < 4; i++) shown += vis(ids[i]) == View.VISIBLE ? 1 << i : 0;
        return shown;
    }

    /**
     * Decodes the resource and compares pixels with sameAs; the cast throws if the drawable is not
     * a BitmapDrawable.
     */
    private boolean isRes(Drawable d, int id) {
        return ((BitmapDrawable) d).getBitmap().sameAs(BitmapFactory.decodeResource(a.getResources(), id));
    }

    /** Whether the pixel at x (-1: the centre) of the middle row is red. */
    private static boolean red(Bitmap b, int x) {
        // Red means red minus blue above 150, so pure red (255) passes while blue (-255) and
        // yellow-free grey (0) do not.
        return rb(b.getPixel(x < 0 ? b.getWidth() / 2 : x, b.getHeight() / 2)) > 150;
    }

    private View[] panels() {
        return new View[]{v(R.id.shapeImageView1), v(R.id.shapeImageView2), v(R.id.shapeImageView3), v(R.id.shapeImageView4)};
    }

    private void tab(int i) {
        ((SmartTabLayout) v(R.id.viewPagerBottomTab)).getTabAt(i).performClick();
        idle();
    }

    private void tap(RecyclerView list, int i) {
        // Scrolling and idling first make the item laid out, since
        // findViewHolderForAdapterPosition gives null for items without a view.
        list.scrollToPosition(i);
        idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
        idle();
    }

    private View[] grid() {
        return new View[]{v(R.id.imageView3), v(R.id.imageView4), v(R.id.imageView5), v(R.id.imageView6)};
    }

    private <T extends View> T v(int id) {
        return a.findViewById(id);
    }

    private int vis(int id) {
        return v(id).getVisibility();
    }

    private static void idle() {
        // Advances the looper clock by 200 ms, running delayed tasks that fall due in that time,
        // not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static float[] m(View v) {
        // getValues fills the 3x3 matrix in row order; only translate x, translate y and scale x
        // are returned.
        float[] m = new float[9];
        ((ImageView) v).getImageMatrix().getValues(m);
        return new float[]{m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y], m[Matrix.MSCALE_X]};
    }

    /**
     * Builds one event from x, y pairs, giving the pointers ids 0 to n-1; down time and event time
     * are both 0.
     */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            (p[i] = new PointerProperties()).id = i;
            (c[i] = new PointerCoords()).x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static void drag(View v, float dx, float dy) {
        // Every drag presses at the view's centre and moves by dx, dy.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        touch(v, ACTION_DOWN, x, y);
        touch(v, ACTION_MOVE, x + dx, y + dy);
        touch(v, ACTION_UP, x + dx, y + dy);
    }

    private static Bitmap shot(View v) {
        // Draws the view at its laid-out size; the view must have a non-zero width and height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** b's drawn output is a's mirrored left-right (h) or top-bottom (up to a pixel where sizes differ by one). */
    private static void assertFlip(View a, View b, boolean h) {
        Bitmap x = shot(a), y = shot(b);
        int seen = 0, n = h ? x.getWidth() : x.getHeight();
        // Sizes may differ by one pixel in total, covering views that split an odd length.
        assertTrue(Math.abs(x.getWidth() - y.getWidth()) + Math.abs(x.getHeight() - y.getHeight()) <= 1);
        for (int i = 0; i < y.getWidth(); i += 2) {
            for (int j = 0; j < y.getHeight(); j += 2) {
                // For every second pixel of b, k is the mirrored index in a along the flipped
                // axis. For example, with width 100, column 0 of b checks columns 98 and 99 of a,
                // with the range clamped at the edge.
                int c = rb(y.getPixel(i, j)), k = n - 1 - (h ? i : j), lo = 999, hi = -999;
                for (int e = Math.max(0, k - 1); e <= Math.min(n - 1, k + 1); e++) {
                    int p = rb(h ? x.getPixel(e, j) : x.getPixel(i, e));
                    lo = Math.min(lo, p);
                    hi = Math.max(hi, p);
                }
                // b's red-minus-blue value must lie within 30 of the span seen across a's
                // neighbouring pixels, which tolerates one-pixel shifts and blended edges.
                assertTrue(i + "," + j, c >= lo - 30 && c <= hi + 30);
                // Bit 1 marks a strongly red sample and bit 2 a strongly blue one; requiring both
                // fails a view that shows only one half of the photo.
                seen |= c > 200 ? 1 : c < -200 ? 2 : 0;
            }
        }
        assertEquals("shows both halves", 3, seen);
    }

    private static int rb(int p) {
        return Color.red(p) - Color.blue(p);
    }
}
