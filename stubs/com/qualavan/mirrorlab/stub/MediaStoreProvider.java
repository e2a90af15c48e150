// A stand-in for the device media store (MediaStore.Images, authority "media"), which Robolectric
// lacks. The start and the tests register it, with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media") or
// Robolectric.buildContentProvider(MediaStoreProvider.class).create("media"), and fill it through
// ContentResolver.insert. The rows live in an in-memory SQLite database, one per provider.
package com.qualavan.mirrorlab.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Answers content://media/external/images/media (all images) and .../media/&lt;id&gt; (one image).
 * Queries go through SQLiteQueryBuilder, which puts parentheses round the selection, so a
 * selection such as "0==0) GROUP BY (bucket_id" groups the rows.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    /**
     * The rows last only as long as this provider object, while the device media store keeps them
     * on disk.
     */
    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The MediaStore column names: DATE_TAKEN is "datetaken" (milliseconds), the other
                // dates are in seconds.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + MediaStore.Images.Media.DATA + " TEXT, "
                        + MediaStore.Images.Media.BUCKET_ID + " INTEGER, "
                        + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, "
                        + MediaStore.Images.Media.DATE_ADDED + " INTEGER, "
                        + MediaStore.Images.Media.DATE_MODIFIED + " INTEGER, "
                        + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, "
                        + MediaStore.Images.Media.MIME_TYPE + " TEXT, "
                        + MediaStore.Images.Media.TITLE + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        if (match(uri) == IMAGE_ID) {
            builder.appendWhere("_id = ?");
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection,
                withId(uri, selectionArgs), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Like the real store, fills the bucket (parent folder), the dates (seconds now) and the title
     * (file name without extension) from _data when they are missing.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (match(uri) != IMAGES) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        String data = row.getAsString(MediaStore.Images.Media.DATA);
        if (data != null) {
            File file = new File(data);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                putIfMissing(row, MediaStore.Images.Media.BUCKET_ID,
                        parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                putIfMissing(row, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent.getName());
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String title = dot > 0 ? name.substring(0, dot) : name;
            putIfMissing(row, MediaStore.Images.Media.TITLE, title);
        }
        long now = System.currentTimeMillis() / 1000;
        putIfMissing(row, MediaStore.Images.Media.DATE_ADDED, now);
        putIfMissing(row, MediaStore.Images.Media.DATE_MODIFIED, now);

        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    /** The app neither updates nor deletes media rows. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete always throw here, while the device media store supports both.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete " + uri);
    }

    @Override
    public String getType(Uri uri) {
        if (match(uri) == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        return readColumn(uri, MediaStore.Images.Media.MIME_TYPE);
    }

    /** Opens the file named by the row's _data, so ContentResolver.openInputStream works. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = match(uri) == IMAGE_ID ? readColumn(uri, MediaStore.Images.Media.DATA) : null;
        if (path == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String[] withId(Uri uri, String[] selectionArgs) {
        if (match(uri) != IMAGE_ID) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (extra > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, extra);
        }
        return args;
    }

    /** One column of the row a .../media/<id> URI names, or null. */
    private String readColumn(Uri uri, String column) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{column},
                "_id = ?", new String[]{String.valueOf(ContentUris.parseId(uri))},
                null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static void putIfMissing(ContentValues row, String key, String value) {
        if (!row.containsKey(key)) {
            row.put(key, value);
        }
    }

    private static void putIfMissing(ContentValues row, String key, long value) {
        if (!row.containsKey(key)) {
            row.put(key, value);
        }
    }
}
