package com.veltavo.luna.presentation

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * The base of every Luna and app activity: it shows the app in the language chosen in the app.
 * Its injections resolve from the app's (global) Koin; Luna's activities that take Luna's own
 * graph implement AppKoinComponent themselves.
 */
open class BaseLunaActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManagerProvider().wrapContext(newBase))
    }

    /**
     * Whether the app must restart when this activity is created before Luna was initialized
     * (e.g. after the process was killed in the background).
     */
    open fun needsRestart(): Boolean = true
}
