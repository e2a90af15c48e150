/*
 * Checks how both editors save, what SaveAndShareActivity does with the capture, and the dialog
 * shown on leaving the Mirror editor. mirrorDone opens the Mirror editor on a blue and yellow
 * photo, adds a text sticker, taps done and returns the intent it starts. assertSaveIntent then
 * checks the target activity, the store path extra, and that the file at the image path decodes to
 * exactly the captured view, redrawn with stickers locked. setUp registers the media provider and
 * clears Const.horizontalList and Const.count, static fields that the mosaic flow reads, so each
 * test starts from empty and zero.
 */
package com.qualavan.mirrorlab;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.app.mylib.util.LibConst;
import com.garvatra.activities.Const;
import com.garvatra.activities.ImageEditingActivity;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Issue 8: the editors' save, SaveAndShareActivity and leaving the Mirror editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    /**
     * Set by openMirror so that mirrorDone and the tests reach the same editor.
     */
    MirrorActivity mirror;

    @Before
    public void setUp() {
        TestMedia.register();
        Const.horizontalList.clear();
        Const.count = 0;
    }

    /**
     * Runs the tasks already due without advancing the clock.
     */
    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private MirrorActivity openMirror() throws Exception {
        Intent open = TestMedia.openEntry(TestMedia.launch(), R.id.btnMirror,
                TestMedia.addPhoto("Camera", "beach", Color.BLUE, Color.YELLOW));
        mirror = Robolectric.buildActivity(MirrorActivity.class, open).setup().get();
        idle();
        return mirror;
    }

    /** Taps done with a selected sticker on the picture; returns the intent it starts. */
    private Intent mirrorDone() throws Exception {
        // The sticker is built with the freshly opened editor as its context.
        TextSticker sticker = new TextSticker(openMirror());
        sticker.setText("Hi");
        ((StickerView) mirror.findViewById(R.id.sticker_view)).addSticker(sticker);
        // The done item must be found and handled.
        assertTrue(shadowOf(mirror).clickMenuItem(R.id.menu_done));
        return shadowOf(mirror).getNextStartedActivity();
    }

    /** Same size, channels differing by at most {@code tolerance} on average (0: identical). */
    private static void assertClose(Bitmap expected, Bitmap actual, int tolerance) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        long diff = 0;
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                for (int shift = 0; shift < 24; shift += 8) {
                    // Compares the low three bytes (blue, green, red) of each pixel, ignoring
                    // alpha.
                    diff += Math.abs((expected.getPixel(x, y) >> shift & 255) - (actual.getPixel(x, y) >> shift & 255));
                }
            }
        }
        // The limit is tolerance times 3 channels times the pixel count. For example, a 200x100
        // picture at tolerance 3 allows a total difference of 180000.
        assertTrue(diff <= (long) tolerance * 3 * expected.getWidth() * expected.getHeight());
    }

    /** The intent names the store and a file holding the view as drawn with stickers locked. */
    private static void assertSaveIntent(Intent save, Activity editor, int store, View captured) {
        assertEquals(SaveAndShareActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(editor.getString(store), save.getStringExtra(LibConst.INT_STOREPATH));
        StickerView stickers = (StickerView) editor.findViewById(R.id.sticker_view);
        // Locking before drawing gives the expected image without the sticker's handle icons,
        // matching what the editor saved.
        stickers.setLocked(true);
        Bitmap drawn = Bitmap.createBitmap(captured.getWidth(), captured.getHeight(), Bitmap.Config.ARGB_8888);
        captured.draw(new Canvas(drawn));
        assertClose(drawn, BitmapFactory.decodeFile(save.getStringExtra(LibConst.INT_IMAGEPATH)), 0);
    }

    @Test
    public void mirrorDoneCapturesLockedPictureAndUnlocks() throws Exception {
        Intent save = mirrorDone();
        // After capturing, the editor must have unlocked its stickers again so editing can go on.
        assertFalse(((StickerView) mirror.findViewById(R.id.sticker_view)).isLocked());
        assertSaveIntent(save, mirror, R.string.save_image_name_1, mirror.findViewById(R.id.captureLayout));
    }

    @Test
    public void mosaicSaveCapturesImageLayout() throws Exception {
        // Adds a second album, so the mosaic flow has more than one album to list.
        TestMedia.addPhoto("Trips", "forest", Color.GREEN, Color.RED);
        ImageEditingActivity editor = TestMedia.openMosaicEditor();
        idle();

        editor.findViewById(R.id.save).performClick();
        assertSaveIntent(shadowOf(editor).getNextStartedActivity(), editor, R.string.save_image_name_2,
                editor.findViewById(R.id.imageLayout));
    }

    @Test
    public void saveScreenSavesRegistersAndShares() throws Exception {
        Intent open = mirrorDone();
        // Decoded before the save screen starts, so the preview and the stored copy can both be
        // compared with it.
        Bitmap capture = BitmapFactory.decodeFile(open.getStringExtra(LibConst.INT_IMAGEPATH));
        SaveAndShareActivity save = Robolectric.buildActivity(SaveAndShareActivity.class, open).setup().get();

        ImageView shown = (ImageView) save.findViewById(R.id.savedImage);
        assertClose(capture, ((BitmapDrawable) shown.getDrawable()).getBitmap(), 0);
        File saved = save.savedFile;
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Mirror Lab"), saved.getParentFile());
        // The stored copy may differ by an average of 3 per channel, because it is saved as JPEG.
        assertClose(capture, BitmapFactory.decodeFile(saved.getPath()), 3);
        long id;
        // Looks up the row whose DATA is the saved path; its _ID builds the URI that sharing must
        // send.
        try (Cursor row = save.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media.MIME_TYPE, Media._ID}, Media.DATA + " = ?", new String[]{saved.getPath()}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("image/jpeg", row.getString(0));
            id = row.getLong(1);
        }
        assertEquals("Saved to " + saved.getPath(), text(save, R.id.saveStatus));

        // Share must start a chooser that wraps an ACTION_SEND carrying that content URI.
        save.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backAsksBeforeLeavingTheMirrorEditor() throws Exception {
        // Back must ask with alert_save_image; the negative button closes the dialog and keeps the
        // editor open.
        openMirror().onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mirror.getString(R.string.alert_save_image),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(mirror.isFinishing());

        // The positive button finishes the editor with anim_slide_in_right as the enter animation.
        mirror.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(mirror.isFinishing());
        assertEquals(R.anim.anim_slide_in_right, shadowOf(mirror).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void saveScreenReportsMissingOrUnreadablePicture() throws Exception {
        File notImage = File.createTempFile("bad", ".png");
        Files.write(notImage.toPath(), "not a picture".getBytes());
        // A null path, a missing file and a file of plain text must each report failure, disable
        // sharing and leave the provider with no rows.
        for (String path : new String[]{null, "/nowhere/x.png", notImage.getPath()}) {
            Intent open = new Intent().putExtra(LibConst.INT_IMAGEPATH, path).putExtra(LibConst.INT_STOREPATH, "Mirror Lab");
            Activity save = Robolectric.buildActivity(SaveAndShareActivity.class, open).setup().get();
            assertEquals("Could not open the picture", text(save, R.id.saveStatus));
            assertFalse(save.findViewById(R.id.btnShare).isEnabled());
            try (Cursor rows = save.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
                assertEquals(0, rows.getCount());
            }
        }
    }
}
