package com.veltavo.ecl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the library keeps between runs (the legacy device id), in its own shared preferences.
 */
class Storage {
    private static final String PREFERENCES = "com.veltavo.ecl";

    private static Storage instance;

    private final SharedPreferences preferences;

    private Storage(ECL.Configuration config) {
        preferences = config.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static ECL.Error bootstrap(ECL.Configuration config) {
        instance = new Storage(config);
        return null;
    }

    public static String get(String key) {
        return instance.preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void set(String key, String value) {
        if (value == null) {
            instance.preferences.edit().remove(key).apply();
        } else {
            instance.preferences.edit().putString(key, value).apply();
        }
    }
}
