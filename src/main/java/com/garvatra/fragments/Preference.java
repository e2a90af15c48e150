/*
 * Wraps one private SharedPreferences file, "mosaic_preferences", and reads and writes boolean
 * flags in it by key.
 */
package com.garvatra.fragments;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags kept in the app's SharedPreferences.
 */
public class Preference {
    private static final String NAME = "mosaic_preferences";
    private final SharedPreferences preferences;

    public Preference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Returns the stored flag, false when never set. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean right after already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
