/*
 * Looks up the already initialized Firebase app named "playerApp" and returns its Remote Config
 * instance, or null when no app has that name.
 */
package com.veltavo.remoteconfig

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FirebaseManager(private val application: Application) {

    fun getPlayerRemoteConfig(): FirebaseRemoteConfig? {
        return FirebaseApp.getApps(application).find { it.name == "playerApp" }?.let {
            FirebaseRemoteConfig.getInstance(it)
        }
    }
}
