/*
 * Takes a decoded picture from the temporary path in the intent, shows it, writes a JPEG copy with
 * save and passes that copy to ImageEditingActivity.addImageToGallery before the status line is
 * set. share runs only after a successful save, because every failure path disables the button.
 * mediaUri finds the saved file's row in the external images store by its absolute path, so the
 * file must already be registered there when sharing. savedFile is the state that onCreate and the
 * share path have in common.
 */
package com.qualavan.mirrorlab;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mylib.util.LibConst;
import com.garvatra.activities.ImageEditingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture an editor captured, saves it as a JPEG under the public pictures folder in a
 * folder named by the store name, registers it with the media store, and shares it.
 */
public class SaveAndShareActivity extends AppCompatActivity {
    private static final String TAG = "SaveAndShareActivity";

    /** The saved JPEG, null when nothing could be saved. */
    File savedFile;
    TextView saveStatus;
    Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);

        ImageView savedImage = (ImageView) findViewById(R.id.savedImage);
        saveStatus = (TextView) findViewById(R.id.saveStatus);
        shareButton = (Button) findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        // imagePath names the temporary file to show and copy; storeName becomes both the folder
        // name and the prefix of the file name.
        String imagePath = getIntent().getStringExtra(LibConst.INT_IMAGEPATH);
        String storeName = getIntent().getStringExtra(LibConst.INT_STOREPATH);

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null when the file is missing or cannot be decoded; disabling share
        // here means share never runs with savedFile unset.
        if (bitmap == null) {
            saveStatus.setText("Could not open the picture");
            shareButton.setEnabled(false);
            return;
        }
        savedImage.setImageBitmap(bitmap);

        // save returns null on any write error, and in that case the gallery registration and the
        // success text are skipped.
        savedFile = save(bitmap, storeName);
        if (savedFile == null) {
            saveStatus.setText("Could not save the picture");
            shareButton.setEnabled(false);
            return;
        }
        ImageEditingActivity.addImageToGallery(savedFile.getAbsolutePath(), this);
        saveStatus.setText("Saved to " + savedFile.getAbsolutePath());
    }

    /** Writes the bitmap as a JPEG to Pictures/storeName/storeName_time.jpg; null on failure. */
    private File save(Bitmap bitmap, String storeName) {
        // The folder sits inside the shared Pictures directory; the result of mkdirs is not
        // checked, because a folder that cannot be made makes the FileOutputStream throw an
        // IOException, which save reports as null.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), storeName);
        folder.mkdirs();
        // The millisecond time keeps successive saves apart, for example storeName "Mirror" gives
        // Mirror_<millis>.jpg.
        File file = new File(folder, storeName + "_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream whether compress finishes or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 100 is the highest quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "could not write " + file, e);
            return null;
        }
        return file;
    }

    private void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        // The content URI from mediaUri, not the File, is what the receiving app is given.
        send.putExtra(Intent.EXTRA_STREAM, mediaUri(savedFile));
        startActivity(Intent.createChooser(send, "Share"));
    }

    /**
     * The media store's content URI of the registered file: a file:// URI may not leave the app
     * on Android 7 and later.
     */
    private Uri mediaUri(File file) {
        // Selects the _ID of the row whose DATA column equals the saved file's absolute path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{file.getAbsolutePath()}, null);
        cursor.moveToFirst();
        // Appending the row id to the images content URI gives that one image's URI, for example
        // .../images/media/42 for id 42.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
        cursor.close();
        return uri;
    }
}
