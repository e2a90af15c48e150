/*
 * Launcher with two paths. "Mirror" starts an ACTION_PICK on the external images store.
 * onActivityResult turns the returned content URI into a file path through the mosaic package's
 * Const.getPath and starts MirrorActivity with that path under the mirror package's Const.imgList
 * key. "Mosaic" starts GalleryView directly, with no result.
 */
package com.qualavan.mirrorlab;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.garvatra.activities.GalleryView;
import com.qualavan.mirrorlab.apputil.Const;
import com.qualavan.mirrorlab.mirroractivity.mirror.MirrorActivity;

/**
 * The launcher: "Mirror" picks a photo and opens it in MirrorActivity, "Mosaic" opens the mosaic
 * gallery.
 */
public class StartActivity extends AppCompatActivity {
    /**
     * onActivityResult matches the result against this request code, so results for any other
     * request are ignored.
     */
    static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.btnMirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.btnMosaic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, GalleryView.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result intent ends here without any
        // message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // Written with its full name because the imported Const is the mirror package's class;
        // this one maps the URI to a file path, or null.
        String path = com.garvatra.activities.Const.getPath(data.getData(), this);
        // getPath gives null for a null URI or when the media store has no row for it.
        if (path == null) {
            Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, MirrorActivity.class);
        intent.putExtra(Const.imgList, path);
        startActivity(intent);
    }
}
