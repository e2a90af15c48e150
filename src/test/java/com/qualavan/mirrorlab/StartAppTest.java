/*
 * Runs the app from its manifest launcher over two photos in two albums and follows both entries.
 * The launcher's screen is drawn to a PNG in the target directory. The Mosaic entry must start
 * GalleryView listing both albums. The Mirror entry, answered with the Camera photo, must start
 * MirrorActivity with the photo's path in the imgList extra and show the photo in imageView1, blue
 * on the left and yellow on the right. Yellow has full red and no blue, so the right-hand check
 * reads red high and blue low.
 */
package com.qualavan.mirrorlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garvatra.activities.GalleryView;
import com.qualavan.mirrorlab.apputil.Const;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the activity that the manifest names for MAIN/LAUNCHER with the media store
 * stand-in filled, writes its screen to target/screen.png and follows both entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherOpensMirrorAndMosaic() throws Exception {
        TestMedia.register();
        Uri photo = TestMedia.addPhoto("Camera", "beach", Color.BLUE, Color.YELLOW);
        TestMedia.addPhoto("Trips", "forest", Color.GREEN, Color.RED);

        Activity start = TestMedia.launch();
        // FileOutputStream does not create directories, so the target directory must already
        // exist.
        writeScreen(start, new File("target/screen.png"));

        Intent mosaic = TestMedia.openEntry(start, R.id.btnMosaic, null);
        assertEquals(GalleryView.class.getName(), mosaic.getComponent().getClassName());
        GalleryView gallery = Robolectric.buildActivity(GalleryView.class, mosaic).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both albums, Camera and Trips, must appear as rows.
        assertEquals(2, ((ListView) gallery.findViewById(R.id.bucketlist)).getCount());

        Intent mirror = TestMedia.openEntry(start, R.id.btnMirror, photo);
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        // The path ends with the album folder and file name that addPhoto wrote.
        assertTrue(mirror.getStringExtra(Const.imgList).endsWith("Camera/beach.jpg"));
        MirrorActivity editor = Robolectric.buildActivity(MirrorActivity.class, mirror).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
        // (10, 50) lies in the left half and (190, 50) in the right half of the 200x100 photo.
        assertTrue(Color.blue(shown.getPixel(10, 50)) > 200 && Color.red(shown.getPixel(10, 50)) < 50);
        assertTrue(Color.red(shown.getPixel(190, 50)) > 200 && Color.blue(shown.getPixel(190, 50)) < 50);
    }

    public static void writeScreen(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the decor view at its laid-out size; createBitmap rejects a zero width or height.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
