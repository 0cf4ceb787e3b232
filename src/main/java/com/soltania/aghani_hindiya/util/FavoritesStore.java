/*
 * Wraps one private SharedPreferences file that holds a favorites string and an int position. The
 * getters return "" and 0 when nothing has been saved. The setters use apply, which updates the
 * in-memory values at once and writes to disk in the background, so a read in the same process
 * sees the new value straight away.
 */
package com.soltania.aghani_hindiya.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the favorites string and the last played position in the app's SharedPreferences, so
 * both outlive a restart.
 */
public class FavoritesStore {

    private static final String PREFERENCES = "favorites_store";
    private static final String KEY_FAVORITES = "favorites";
    private static final String KEY_POSITION = "position";

    private final SharedPreferences preferences;

    public FavoritesStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getFavorites() {
        return preferences.getString(KEY_FAVORITES, "");
    }

    public void setFavorites(String favorites) {
        preferences.edit().putString(KEY_FAVORITES, favorites).apply();
    }

    public int getPosition() {
        return preferences.getInt(KEY_POSITION, 0);
    }

    public void setPosition(int position) {
        preferences.edit().putInt(KEY_POSITION, position).apply();
    }
}
