package com.veltavo.player.remoteconfig

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseManager(
    private val application: Application
) {

    /**
     * The player uses its own named Firebase app, not the default one.
     */
    companion object {
        private const val PLAYER_APP_NAME = "playerApp"
    }

    /**
     * Returns existing Remote Config instance if already initialized.
     *
     * Returns null unless a Firebase app named [PLAYER_APP_NAME] has been initialized.
     */
    fun getRemoteConfig(): FirebaseRemoteConfig? {
        // Only looks up existing apps and never initializes one, so this stays null until that
        // named app exists.
        val playerFirebaseApp = FirebaseApp.getApps(application)
            .find { it.name == PLAYER_APP_NAME }

        // Remote Config is scoped to the named app, not the default app.
        return playerFirebaseApp?.let { FirebaseRemoteConfig.getInstance(it) }
    }
}
