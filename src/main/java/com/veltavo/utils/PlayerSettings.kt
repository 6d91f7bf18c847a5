/*
 * Holds the app context and a private preferences file for player settings; before init, or with a
 * null context, streaming over mobile network reads as allowed.
 */
package com.veltavo.utils

import android.content.Context
import android.content.SharedPreferences

internal object PlayerSettings {

    var appContext: Context? = null
        private set

    private var preferences: SharedPreferences? = null

    val isStreamOverMobileNetwork: Boolean
        get() = preferences?.getBoolean("STREAM_OVER_MOBILE_NETWORK", true) ?: true

    fun init(context: Context?) {
        appContext = context
        preferences = context?.getSharedPreferences("PLAYER_DYNAMIC_SETTINGS_PREF", Context.MODE_PRIVATE)
    }
}
