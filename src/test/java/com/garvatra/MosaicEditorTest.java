/*
 * Robolectric tests for the mosaic editor, reached through the gallery with two two-colour photos
 * picked. Helpers turn shown drawables into bitmaps and look for a colour by sampling every fifth
 * pixel. Others advance the main looper's clock so the delayed mosaic build runs, and send raw
 * touch events to seek bars and lists. The tests cover the opening screen, the opacity and size
 * panels, replacing the main photo, frame borders and cropCenter's size bands.
 */
package com.garvatra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garvatra.activities.Const;
import com.garvatra.activities.ImageEditingActivity;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.TestMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The mosaic editor, opened from the gallery with two picked photos (red|green and blue|yellow). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicEditorTest {
    private ImageEditingActivity editor;

    @Before
    public void open() throws Exception {
        // Clears the shared static selection so picks from earlier tests are not carried in.
        Const.horizontalList.clear();
        Const.count = 0;
        TestMedia.register();
        TestMedia.addPhoto("Camera", "a", Color.RED, Color.GREEN);
        TestMedia.addPhoto("Camera", "b", Color.BLUE, Color.YELLOW);
        // openMosaicEditor picks the registered photos through the gallery and returns the editor
        // that starts.
        editor = TestMedia.openMosaicEditor();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap bitmap(Drawable d) {
        return ((BitmapDrawable) d).getBitmap();
    }

    /** Whether some pixel of the bitmap is near {@code c}. */
    static boolean shows(Bitmap b, int c) {
        // Steps of five pixels on both axes keep the scan cheap, but a colour patch narrower than
        // five pixels can be missed.
        for (int y = 0; y < b.getHeight(); y += 5) {
            for (int x = 0; x < b.getWidth(); x += 5) {
                int p = b.getPixel(x, y);
                // Matches when the absolute channel differences add up to less than 60. For
                // example, pixel (230,10,10) against red (255,0,0) gives 25+10+10 = 45, which
                // matches.
                if (Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                        + Math.abs(Color.blue(p) - Color.blue(c)) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    View view(int id) {
        return editor.findViewById(id);
    }

    Bitmap mosaic() {
        // Moves the clock on 2.5 s so the first, delayed mosaic build gets to run; the background
        // is null before then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return bitmap(view(R.id.imageFitlayout).getBackground());
    }

    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. Going through
        // dispatchTouchEvent means the view's own touch handling runs, as on a device.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void opensWithHalfClearPhotoOverMosaicOfAllPhotos() throws Exception {
        assertEquals("Mix Photo Maker", ((TextView) view(R.id.toolbar_title)).getText().toString());
        ImageView main = (ImageView) view(R.id.mainImage);
        // The main photo starts at half opacity over the mosaic layer.
        assertEquals(.5f, main.getAlpha(), 0);
        // Blue shows that the main image is photo b.
        assertTrue(shows(bitmap(main.getDrawable()), Color.BLUE));
        // There is no mosaic until the delayed build. tileStep is 1000 / tileCount, here 1000 / 10
        // = 100, as the size test checks again.
        assertNull(view(R.id.imageFitlayout).getBackground());
        assertEquals(10, editor.tileCount);
        assertEquals(100, editor.tileStep);
        Bitmap mosaic = mosaic();
        // All four colours appear, so the tiles come from both photos.
        for (int c : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}) {
            assertTrue(shows(mosaic, c));
        }
    }

    @Test
    public void opacityButtonTogglesPanelAndBarSetsAlpha() {
        View panel = view(R.id.seekbarLay);
        view(R.id.img_opacity).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((SeekBar) view(R.id.seekbar)).setProgress(204);
        assertEquals(204 / 255f, view(R.id.mainImage).getAlpha(), 1e-6);
        view(R.id.img_opacity).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** The background that MosaicBuildTask sets on the main thread once it differs from {@code old}. */
    Bitmap newMosaic(Bitmap old) throws Exception {
        // Polls up to 100 rounds, moving the clock only 10 ms each time, and returns null if the
        // background never changes.
        for (int i = 0; i < 100; i++) {
            // Lets frames (layout passes) run, as on a device, but not the 2.5 s startup run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Drawable d = view(R.id.imageFitlayout).getBackground();
            // Compares bitmap identity, so a rebuilt mosaic counts as new even when its pixels are
            // equal.
            if (d != null && bitmap(d) != old) return bitmap(d);
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void sizeBarReleaseRebuildsMosaic() throws Exception {
        View panel = view(R.id.seekbarLaySize);
        view(R.id.img_size).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar bar = (SeekBar) view(R.id.seekbarSize);
        // Released before the first mosaic (2.5 s): the task's mosaic is the first background.
        tap(bar, bar.getWidth() * .2f, bar.getHeight() / 2f);
        Bitmap first = newMosaic(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Set on the main thread, the new background gets laid out: a worker's layout request throws.
        assertFalse(view(R.id.imageFitlayout).isLayoutRequested());
        assertTrue(shows(first, Color.RED) && shows(first, Color.BLUE));
        Bitmap before = mosaic();
        tap(bar, bar.getWidth() * .9f, bar.getHeight() / 2f);
        // The expected count follows from the bar. For example, progress 90 gives (90 + 5) / 4 =
        // 23 in integer arithmetic, plus 4 makes 27 tiles and a step of 1000 / 27 = 37.
        int tileCount = 4 + (bar.getProgress() + 5) / 4;
        assertEquals(tileCount, editor.tileCount);
        assertEquals(1000 / tileCount, editor.tileStep);
        Bitmap after = newMosaic(before);
        assertTrue(shows(after, Color.RED) && shows(after, Color.BLUE));
        // A second click on the size button hides the panel again.
        view(R.id.img_size).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void pickReplacesMainImageAndCancelKeepsIt() throws Exception {
        Uri white = TestMedia.addPhoto("Other", "w", Color.WHITE, Color.WHITE);
        ImageView main = (ImageView) view(R.id.mainImage);
        Drawable first = main.getDrawable();
        view(R.id.img_pick).performClick();
        // Captures the pick request so that results can be fed back to it below.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A cancel must leave the very same drawable object in place.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(first, main.getDrawable());
        // An OK result with the white photo's uri replaces the drawable; red being absent shows
        // nothing of the earlier image remains.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(white));
        assertTrue(shows(bitmap(main.getDrawable()), Color.WHITE));
        assertFalse(shows(bitmap(main.getDrawable()), Color.RED));
    }

    @Test
    public void frameItemsSetAndClearBorder() {
        view(R.id.frameselection).performClick();
        assertEquals(View.VISIBLE, view(R.id.layout_mirror_frame).getVisibility());
        idle();
        RecyclerView list = (RecyclerView) view(R.id.recyclerViewMirrorFrame);
        View border = view(R.id.borderRelative);
        // The tap goes through the RecyclerView at the item's centre rather than clicking the
        // item, because frame taps are handled on the list itself.
        View item = list.findViewHolderForAdapterPosition(2).itemView;
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
        // Item 2 sets border3 as the border background and gets a non-transparent highlight.
        assertEquals(R.drawable.border3, shadowOf(border.getBackground()).getCreatedFromResId());
        assertNotEquals(Color.TRANSPARENT, ((ColorDrawable) list.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        item = list.findViewHolderForAdapterPosition(0).itemView;
        // Item 0 resets the border to the transparent drawable.
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
        assertEquals(R.drawable.transparent_background, shadowOf(border.getBackground()).getCreatedFromResId());
    }

    /** cropCenter's side for a 200 x 200 thumbnail: half before the bar moves, then by bar band. */
    @Test
    public void cropCenterSideFollowsSizeBands() {
        // Before the bar moves, the side is half of 200.
        Bitmap thumb = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        assertEquals(100, editor.cropCenter(thumb).getWidth());
        SeekBar bar = (SeekBar) view(R.id.seekbarSize);
        // Pairs of bar progress and expected side at the band edges. Progress 0–10 gives 200,
        // 11–20 gives 133, 21–39 gives 100, and 40 and up gives 66. These are 200 divided by 1,
        // 1.5, 2 and 3, rounded down.
        int[][] bands = {{0, 200}, {10, 200}, {11, 133}, {20, 133}, {21, 100}, {39, 100}, {40, 66}, {50, 66}};
        for (int[] b : bands) {
            bar.setProgress(b[0]);
            // Checks the height; the message names the progress that failed.
            assertEquals("bar " + b[0], b[1], editor.cropCenter(thumb).getHeight());
        }
    }
}
