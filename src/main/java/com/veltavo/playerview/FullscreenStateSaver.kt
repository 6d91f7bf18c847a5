/*
 * Holds a single orientation value in private shared preferences, so a fullscreen orientation can
 * be saved and then read once by a later FullscreenController.
 */
package com.veltavo.playerview

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo

/**
 * Saves and restores the fullscreen orientation in shared preferences.
 */
class FullscreenStateSaver(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("FULLSCREEN_STATE_SAVER_PREF", Context.MODE_PRIVATE)

    fun consumeSavedOrientation(): Int =
        prefs
            .run {
                // Without a stored value this returns sensor landscape; removing the key means
                // hasSavedOrientation reports false afterwards.
                getInt("FULLSCREEN_SAVED_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    .also { edit().remove("FULLSCREEN_SAVED_ORIENTATION").apply() }
            }

    fun saveOrientation(lastOrientation: Int) {
        prefs.edit().putInt("FULLSCREEN_SAVED_ORIENTATION", lastOrientation).apply()
    }

    fun hasSavedOrientation() = prefs.contains("FULLSCREEN_SAVED_ORIENTATION")
}
