package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for FastSave: keeps booleans in the SharedPreferences file "fastsave" of the context
 * given to init. (stubs/: not the real library)
 */
public class FastSave {

    private static FastSave instance;

    private final SharedPreferences prefs;

    private FastSave(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(Context context) {
        instance = new FastSave(context.getApplicationContext()
                .getSharedPreferences("fastsave", Context.MODE_PRIVATE));
    }

    public static FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(Context) must be called first");
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
