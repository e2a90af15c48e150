/*
 * Robolectric tests for the photo-picking gallery opened from the launcher's mosaic button. setUp
 * clears the shared static selection in Const, registers fake media with two albums and opens the
 * activity. Helpers find album rows by name, open an album's grid by clicking its row, and tap
 * grid or strip items, draining the main looper after each action. The tests cover the album list,
 * picking into the selection strip and removing from it, back and finish handling, the need for a
 * pick before moving on, the storage permission request and recreation.
 */
package com.garvatra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvatra.activities.Const;
import com.garvatra.activities.GalleryView;
import com.garvatra.activities.ImageEditingActivity;
import com.garvatra.fragments.Preference;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/** Issue 3: the mosaic gallery from the launcher's "Mosaic" entry, with albums Camera (2) and Trips (1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    ActivityController<GalleryView> controller;
    GalleryView gallery;

    @Before
    public void setUp() throws Exception {
        // Const keeps the selection in static fields across activity instances, so each test must
        // start from an empty list and a zero count.
        Const.horizontalList.clear();
        Const.count = 0;
        TestMedia.register();
        // Camera gets old before new; gridPicksNewestFirstAndStripRemoves expects new at grid
        // position 0.
        TestMedia.addPhoto("Camera", "old", Color.RED, Color.RED);
        TestMedia.addPhoto("Trips", "sea", Color.BLUE, Color.BLUE);
        TestMedia.addPhoto("Camera", "new", Color.GREEN, Color.GREEN);
        open();
    }

    void open() throws Exception {
        controller = Robolectric.buildActivity(GalleryView.class,
                TestMedia.openEntry(TestMedia.launch(), R.id.btnMosaic, null)).setup();
        gallery = controller.get();
        // setup only runs the lifecycle; idling the main looper lets posted work finish before any
        // assertion reads the views.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    <T extends View> T view(int id) {
        return gallery.findViewById(id);
    }

    String label() {
        return ((TextView) view(R.id.name)).getText().toString();
    }

    /**
     * Scans only the rows attached as children, so it finds a row only once the ListView has laid
     * it out, and returns null otherwise.
     */
    View row(String name) {
        ListView list = view(R.id.bucketlist);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.imgname)).getText().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    RecyclerView album(String name) {
        ListView list = view(R.id.bucketlist);
        // The child index stands for the adapter position as well, which holds because the two-row
        // list does not scroll. It is passed as both position and id.
        int i = list.indexOfChild(row(name));
        list.performItemClick(list.getChildAt(i), i, i);
        idle();
        // Looked up after the click, so this is null if no grid is shown.
        return view(R.id.gridbucket);
    }

    static void tap(RecyclerView r, int position, int id) {
        // The holder must already be laid out. Otherwise findViewHolderForAdapterPosition returns
        // null and this line throws NullPointerException.
        r.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }

    static boolean blue(ImageView v) {
        // Returns false until a bitmap is set, so callers can poll on it.
        if (!(v.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Only the centre pixel is read, with loose thresholds so some colour drift in the cover
        // still counts as blue.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.blue(p) > 200 && Color.red(p) < 50 && Color.green(p) < 50;
    }

    @Test
    public void albumListShowsNameCountAndCover() throws Exception {
        assertEquals(2, ((ListView) view(R.id.bucketlist)).getChildCount());
        assertEquals("(2)", ((TextView) row("Camera").findViewById(R.id.imgcount)).getText().toString());
        assertEquals("(1)", ((TextView) row("Trips").findViewById(R.id.imgcount)).getText().toString());
        ImageView cover = row("Trips").findViewById(R.id.bucketimages);
        // The cover loads asynchronously. The loop polls up to 250 times, 20 ms apart (about 5 s),
        // and idles the looper each round so posted results can land.
        for (int i = 0; i < 250 && !blue(cover); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(blue(cover));
    }

    @Test
    public void gridPicksNewestFirstAndStripRemoves() throws Exception {
        RecyclerView grid = album("Camera");
        // The grid shows four columns.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Picks grid position 0 and then position 1. The order checked next shows that position 0
        // holds new.jpg.
        tap(grid, 0, R.id.albumimages);
        tap(grid, 1, R.id.albumimages);
        assertTrue(Const.horizontalList.get(0).endsWith("Camera/new.jpg"));
        assertTrue(Const.horizontalList.get(1).endsWith("Camera/old.jpg"));
        RecyclerView strip = view(R.id.horizontal_recycler_view);
        // One strip thumbnail per pick, each with a drawable, and the label counts them.
        assertEquals(2, strip.getChildCount());
        assertNotNull(((ImageView) strip.getChildAt(1).findViewById(R.id.recycleimg)).getDrawable());
        assertEquals("Selected Photos (2)", label());

        // Tapping a strip thumbnail removes that pick. old.jpg shifts to index 0 and the count
        // falls from 2 to 1.
        tap(strip, 0, R.id.recycleimg);
        assertEquals(1, strip.getChildCount());
        assertTrue(Const.horizontalList.get(0).endsWith("Camera/old.jpg"));
        assertEquals(1, Const.count);
        assertTrue(label().endsWith("Photos (1)"));
    }

    @Test
    public void leavingGridKeepsPicksLeavingListClearsAndCloses() throws Exception {
        // Runs the same scenario twice: way 0 uses the back key and way 1 the finish button. Way 1
        // reopens the gallery first, because way 0 left the activity finishing.
        for (int way = 0; way < 2; way++) {
            if (way == 1) open();
            tap(album("Camera"), 0, R.id.albumimages);
            // The first leave, from the grid, returns to the album list and keeps the pick.
            leave(way);
            assertNull(view(R.id.gridbucket));
            assertNotNull(row("Trips"));
            assertEquals(1, Const.horizontalList.size());
            assertFalse(gallery.isFinishing());
            // The second leave, from the list, finishes the activity and clears the shared
            // selection and count.
            leave(way);
            assertTrue(gallery.isFinishing());
            assertTrue(Const.horizontalList.isEmpty());
            assertEquals(0, Const.count);
        }
    }

    void leave(int way) {
        if (way == 0) gallery.onBackPressed();
        else view(R.id.finish).performClick();
        idle();
    }

    @Test
    public void nextNeedsAPick() throws Exception {
        // With nothing picked, next only shows a toast and starts no activity.
        view(R.id.nextbutton).performClick();
        assertEquals("Please Select At Least One Image..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        tap(album("Trips"), 0, R.id.albumimages);
        view(R.id.nextbutton).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        // Building the editor from that intent checks that it starts without throwing.
        Robolectric.buildActivity(ImageEditingActivity.class, next).setup();
    }

    /** Opening asks to read the pictures; a grant stores the flag and lists the albums anew, once. */
    @Test
    public void openingAsksForStorageAndAGrantListsAgain() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Denying first makes open request the permission again.
        shadowOf(gallery.getApplication()).denyPermissions(storage);
        open();
        assertArrayEquals(storage, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
        // A grant is fed back as the system would deliver it. Afterwards the flag is stored and
        // one fragment remains, so the album list is replaced rather than added a second time.
        gallery.onRequestPermissionsResult(5, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(new Preference(gallery).getBoolean("permission"));
        assertEquals(1, gallery.getSupportFragmentManager().getFragments().size());
        // Opening again with the flag stored must not add a second list fragment.
        open();
        assertEquals(1, gallery.getSupportFragmentManager().getFragments().size());
    }

    /** A re-created gallery (a rotation) shows one album list, or the album grid it had open. */
    @Test
    public void recreationKeepsOneListOrTheOpenGrid() throws Exception {
        // recreate destroys and re-creates the activity, as a rotation does. The fragment manager
        // must then hold one list, not a restored list plus a new one.
        gallery = controller.recreate().get();
        idle();
        assertEquals(1, gallery.getSupportFragmentManager().getFragments().size());
        album("Camera");
        // Re-created with the grid open, the grid comes back with its two items, and back then
        // returns to the single list with both albums.
        gallery = controller.recreate().get();
        idle();
        assertEquals(2, ((RecyclerView) view(R.id.gridbucket)).getAdapter().getItemCount());
        gallery.onBackPressed();
        idle();
        assertEquals(1, gallery.getSupportFragmentManager().getFragments().size());
        assertEquals(2, ((ListView) view(R.id.bucketlist)).getChildCount());
    }

    /** The strip rebinds positions after a removal, and picks stop at 100. */
    @Test
    public void stripRemovalsFollowPositionsAndPicksStopAt100() throws Exception {
        RecyclerView grid = album("Camera"), strip = view(R.id.horizontal_recycler_view);
        tap(grid, 0, R.id.albumimages);
        tap(grid, 1, R.id.albumimages);
        tap(grid, 0, R.id.albumimages);
        // The picks were new, old, new. Removing strip position 1 takes out old; the second new
        // then moves to position 1, and the next removal takes it, leaving the first new.
        tap(strip, 1, R.id.recycleimg);
        tap(strip, 1, R.id.recycleimg);
        assertEquals(1, Const.horizontalList.size());
        assertTrue(Const.horizontalList.get(0).endsWith("Camera/new.jpg"));

        // Starting from one pick, 101 more taps would reach 102. The cap holds the list, count,
        // strip and label at 100.
        for (int i = 0; i < 101; i++) tap(grid, 1, R.id.albumimages);
        assertEquals(100, Const.horizontalList.size());
        assertEquals(100, Const.count);
        assertEquals(100, strip.getAdapter().getItemCount());
        assertEquals("Selected Photos (100)", label());
    }
}
