/*
 * Hosts the photo picker: it puts a bucket list fragment in R.id.frame, shows how many photos are
 * selected, offers finish and next controls, and asks for read access to external storage. The
 * selection lives in the static Const.horizontalList and Const.count, which the fragments fill;
 * this activity clears both whenever it closes from the list level. A granted permission is stored
 * in Preference under "permission" and, through a Handler message, runs initialize again so the
 * list is rebuilt once storage can be read.
 */
package com.garvatra.activities;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualavan.mirrorlab.R;
import com.garvatra.fragments.ListFragment;
import com.garvatra.fragments.Preference;

import java.util.ArrayList;
import java.util.List;

public class GalleryView extends FragmentActivity {
    /**
     * Public and static so GridFragment can rewrite the count text as photos are added or removed;
     * each initialize call points it at the current view.
     */
    public static TextView selectedCountView;
    static TextView finishView;
    ImageButton nextButton;
    Intent intent;
    Preference preferences;
    /**
     * Built with the activity on the main thread, so message 0 sent from
     * onRequestPermissionsResult is handled there later, once the current callback has returned.
     */
    Handler handler = new Handler(new MessageCallback());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mosaic_gallery_view);
        preferences = new Preference(getApplicationContext());
        initialize();
        // initialize has already run once, so a permission granted on an earlier run makes this
        // call rebuild the list a second time.
        getPermissionToReadStorage();
    }

    /**
     * Each call puts a new ListFragment in R.id.frame in place of the one there, unless a grid is
     * on the back stack (a re-created activity keeps it), and sets the listeners again.
     */
    public void initialize() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();
        if (manager.getBackStackEntryCount() == 0) {
            trans.replace(R.id.frame, new ListFragment());
        }
        trans.commit();

        nextButton = (ImageButton) findViewById(R.id.nextbutton);
        selectedCountView = (TextView) findViewById(R.id.name);
        finishView = (TextView) findViewById(R.id.finish);
        // Follows the same rule as onBackPressed: with a grid on the back stack it only returns to
        // the list; otherwise the shared selection is emptied before the activity closes, so the
        // next picker starts from zero.
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = GalleryView.this.getSupportFragmentManager();
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    Const.horizontalList.clear();
                    Const.count = 0;
                    finish();
                }
            }
        });
        selectedCountView.setTextColor(Color.BLACK);
        // The count survives re-initialization; for example, three picked photos read "Selected
        // Photos (3)".
        selectedCountView.setText("Selected Photos" + " (" + Const.count + ")");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Const.horizontalList.size() == 0) {
                    Toast.makeText(getApplicationContext(), "Please Select At Least One Image..", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(GalleryView.this, ImageEditingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void getPermissionToReadStorage() {
        // Stays 0 below API 23, which has no runtime permission checks; 0 equals
        // PERMISSION_GRANTED, so nothing is requested there.
        int hasReadExternalStorage = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            hasReadExternalStorage = checkSelfPermission(READ_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
            permissions.add(READ_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Code 5 is the one onRequestPermissionsResult matches. The answer arrives
                // asynchronously, so the check below sees only a flag stored by an earlier grant.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 5);
            }
        }
        // The flag is written only by onRequestPermissionsResult after a grant.
        if (preferences.getBoolean("permission")) {
            initialize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // Each granted entry stores the flag and posts message 0. An empty array, as when
                // the request is interrupted, runs no iteration and stores nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        preferences.setBoolean("permission", true);
                        handler.sendEmptyMessage(0);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Popping goes from a bucket grid back to the list and keeps the selection; only leaving
        // the activity resets it.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            Const.horizontalList.clear();
            Const.count = 0;
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds only for message 0 and only while the flag is set. Returning false lets
     * Handler.handleMessage run as well, which does nothing here because Handler isn't subclassed.
     */
    class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (preferences.getBoolean("permission")) {
                    initialize();
                }
            }
            return false;
        }
    }
}
