/*
 * Robolectric tests for the mirror editor's filter tab. The first test opens a photo in
 * MirrorActivity, picks a mirror layout and switches tabs by clicking the bottom tab strip. It
 * then picks filters and compares each shown bitmap with DataBinder.applyFilter run on the same
 * source, and the mirrored view with that result's horizontal flip. It repeats the check on the 3D
 * page. The second test calls applyFilter directly on a two-pixel bitmap to check every listed
 * filter and the null result for positions out of range.
 */
package com.qualavan.mirrorlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.qualavan.mirrorlab.apputil.Const;
import com.qualavan.mirrorlab.apputil.DataBinder;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Issue 7: the Filter tab applies DataBinder's 21 filters to the Mirror and 3D pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

    @Test
    public void filterTabFiltersMirrorAndThreeDPages() throws Exception {
        TestMedia.register();
        Uri photo = TestMedia.addPhoto("Camera", "beach", Color.rgb(200, 40, 40), Color.rgb(30, 60, 220));
        Intent intent = TestMedia.openEntry(TestMedia.launch(), R.id.btnMirror, photo);
        MirrorActivity a = Robolectric.buildActivity(MirrorActivity.class, intent).setup().get();
        // Decodes the file the intent names, the same source that the activity filters.
        Bitmap source = BitmapFactory.decodeFile(intent.getStringExtra(Const.imgList));
        ImageView m1 = a.findViewById(R.id.imageView1), m2 = a.findViewById(R.id.imageView2);

        // In this layout imageView1 shows the picture and imageView2 its flip.
        tap(a, R.id.recyclerViewMirror, 1); // M-1
        tab(a, 2);
        tap(a, R.id.recyclerViewMirrorFilter, 4); // an IF filter: Inkwell
        Bitmap grey = shown(m1);
        assertShows(a, 4, source, m1, m2);
        int c = grey.getPixel(20, 50);
        // Inkwell is greyscale, so the sampled pixel has equal channels.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        tap(a, R.id.recyclerViewMirrorFilter, 12); // a lookup filter
        assertShows(a, 12, source, m1, m2);
        tap(a, R.id.recyclerViewMirrorFilter, 0); // Original
        // Filter 0 gives back the source pixels unchanged.
        assertTrue(same(source, shown(m1)));

        tab(a, 1); // first visit applies filter 0
        idle();
        tap(a, R.id.recyclerViewMirror3D, 0); // 3D-1: the flip first
        tab(a, 2);
        tap(a, R.id.recyclerViewMirrorFilter, 6);
        // On the 3D page the plain picture is in shapeImageView2 and its flip in shapeImageView1,
        // the reverse of the view numbering.
        assertShows(a, 6, source, a.findViewById(R.id.shapeImageView2), a.findViewById(R.id.shapeImageView1));
    }

    @Test
    public void applyFilterGivesAFilterForListedPositionsOnly() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        int red = Color.rgb(200, 40, 40), blue = Color.rgb(30, 60, 220);
        // Two distinct pixels, so a filter that merged the colours would be caught.
        Bitmap photo = Bitmap.createBitmap(new int[] {red, blue}, 2, 1, Bitmap.Config.ARGB_8888);
        assertEquals(21, DataBinder.fetchFilters().size());
        Set<String> looks = new HashSet<>();
        // Positions 0 to 20 are the 21 listed filters; position 0 is checked on its own below.
        for (int i = 0; i <= 20; i++) {
            Bitmap out = DataBinder.applyFilter(i, a).apply(photo);
            assertEquals(2, out.getWidth());
            if (i >= 1) {
                // Each filter keeps the picture (two colours stay two) in a tone of its own.
                assertNotEquals(red, out.getPixel(0, 0));
                assertNotEquals(out.getPixel(0, 0), out.getPixel(1, 0));
                looks.add(out.getPixel(0, 0) + "/" + out.getPixel(1, 0));
            }
        }
        assertTrue(same(photo, DataBinder.applyFilter(0, a).apply(photo)));
        // Twenty distinct pixel pairs mean that filters 1 to 20 each give a different result.
        assertEquals(20, looks.size());
        int ink = DataBinder.applyFilter(4, a).apply(photo).getPixel(0, 0);
        assertTrue(Color.red(ink) == Color.green(ink) && Color.green(ink) == Color.blue(ink));
        // Positions just outside 0..20 give null rather than a filter.
        assertNull(DataBinder.applyFilter(-1, a));
        assertNull(DataBinder.applyFilter(21, a));
    }

    /** After the delay, {@code same} shows the filter applied to the picture and {@code flipped} its mirror. */
    private static void assertShows(MirrorActivity a, int filter, Bitmap source, ImageView same, ImageView flipped) {
        // Re-applies the filter to the full decoded source, so the shown bitmap must have been
        // filtered at that same size.
        Bitmap expected = DataBinder.applyFilter(filter, a).apply(source);
        assertNotNull(expected);
        assertTrue(expected.sameAs(shown(same)));
        assertTrue(MirrorActivity.flip(expected, MirrorActivity.Direction.HORIZONTAL).sameAs(shown(flipped)));
        // The filter must change the picture; otherwise the equality checks above would prove
        // nothing.
        assertTrue(!same(source, expected));
    }

    /** The same pixels (sameAs also compares the alpha type, which a decoded JPEG sets opaque). */
    private static boolean same(Bitmap x, Bitmap y) {
        int w = x.getWidth(), h = x.getHeight();
        int[] px = new int[w * h], py = new int[w * h];
        x.getPixels(px, 0, w, 0, 0, w, h);
        // Sizes are compared before y is read, since getPixels with x's dimensions would fail on a
        // smaller bitmap.
        if (y.getWidth() != w || y.getHeight() != h) {
            return false;
        }
        y.getPixels(py, 0, w, 0, 0, w, h);
        return java.util.Arrays.equals(px, py);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void tab(Activity a, int index) {
        ((SmartTabLayout) a.findViewById(R.id.viewPagerBottomTab)).getTabAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls first so the holder is laid out; findViewHolderForAdapterPosition returns null for
     * items that are not.
     */
    private static void tap(Activity a, int list, int position) {
        RecyclerView recycler = a.findViewById(list);
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void idle() {
        // Moves the clock on 100 ms so work posted with a delay after a tap gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
