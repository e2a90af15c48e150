/*
 * Provides helpers that tests use to set up and reach the app. register installs the media content
 * provider and grants read permission. addPhoto writes a two-colour JPEG into an album folder
 * under public Pictures and inserts its row through the content resolver, so register must come
 * first. launch resolves the launcher activity through the package manager. openEntry taps a
 * launcher button and, given a photo, answers the pick that the Mirror entry starts.
 * openMosaicEditor chains these through GalleryView to ImageEditingActivity.
 */
package com.qualavan.mirrorlab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.garvatra.activities.GalleryView;
import com.garvatra.activities.ImageEditingActivity;

import com.qualavan.mirrorlab.stub.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registers the media store stand-in and fills it with photos that it makes.
 */
public final class TestMedia {
    /**
     * DATE_ADDED for the next photo, starting at 1000 and rising by one per photo, so later photos
     * always carry larger values.
     */
    private static long added = 1000;

    /** Starts the launcher as the manifest names it. */
    public static Activity launch() throws Exception {
        // Resolves the activity that the manifest marks MAIN/LAUNCHER; the result is null if there
        // is none.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
    }

    /** Taps an entry of the launcher and returns the intent it starts; "Mirror" answers the pick with {@code photo}. */
    public static Intent openEntry(Activity start, int button, Uri photo) {
        start.findViewById(button).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        // Mirror first starts a picker; receiveResult delivers RESULT_OK with the photo URI, and
        // the next started intent is then the editor.
        if (photo != null) {
            shadowOf(start).receiveResult(next, Activity.RESULT_OK, new Intent().setData(photo));
            next = shadowOf(start).getNextStartedActivity();
        }
        return next;
    }

    /** Launcher, "Mosaic", the first album, a tap on each of its photos, Next: the editor it starts. */
    public static ImageEditingActivity openMosaicEditor() throws Exception {
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class,
                openEntry(launch(), R.id.btnMosaic, null)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView albums = gallery.findViewById(R.id.bucketlist);
        // The album list must already be laid out after idling, or getChildAt(0) gives null.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = gallery.findViewById(R.id.gridbucket);
        // Taps every photo of the album; each item must be laid out, since the view holder lookup
        // gives null otherwise.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.albumimages).performClick();
        }
        gallery.findViewById(R.id.nextbutton).performClick();
        return Robolectric.buildActivity(ImageEditingActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
    }

    /** Registers the media store stand-in, which the app may read. */
    public static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A 200 x 100 JPEG whose left half is {@code left} and right half {@code right}. */
    public static Uri addPhoto(String album, String name, int left, int right) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            // i % 200 is the column, so columns 0-99 take left and 100-199 take right.
            pixels[i] = i % 200 < 100 ? left : right;
        }
        bitmap.setPixels(pixels, 0, 200, 0, 0, 200, 100);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 100, JPEG colours come back near but not always equal to the written
            // ones.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // The URI returned is the new row's content URI, which openEntry hands to the picker
        // result.
        values.put(MediaStore.Images.Media.DATE_ADDED, added++);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
