/*
 * Holds splash and launch state in a private SPLASH_SCREEN preferences file: each getter reads its
 * key directly and each setter writes one key with apply, so a read right after a write sees the
 * new value.
 */
package com.veltavo.tve.data.repositories

import android.content.Context
import android.content.SharedPreferences

class SplashScreenSharedPreferences(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("SPLASH_SCREEN", Context.MODE_PRIVATE)

    /**
     * An empty string is returned when no token has been stored.
     */
    val userToken: String
        get() {
            return preferences.getString("SPLASH_SCREEN_USER_TOKEN", "") as String
        }
    /**
     * Defaults to true until a setter writes false, as do the three flags below.
     */
    val appLaunch: Boolean
        get() {
            return preferences.getBoolean("SPLASH_SCREEN_APP_LAUNCH", true)
        }
    val isFirstLaunch: Boolean
        get() {
            return preferences.getBoolean("SPLASH_SCREEN_APP_FIRST_LAUNCH", true)
        }
    val isAuthMigration: Boolean
        get() {
            return preferences.getBoolean("SPLASH_SCREEN_AUTH_MIGRATION", true)
        }
    val isBranchioEnabled: Boolean
        get() {
            return preferences.getBoolean("SPLASH_SCREEN_BRANCHIO_ENABLED", true)
        }
    val isCarouselAutoRotate: Boolean
        get() {
            // Unlike the other flags, this one defaults to false.
            return preferences.getBoolean("SPLASH_SCREEN_CAROUSEL_AUTO_ROTATE",false)
        }

    fun setAppLaunch(value: Boolean) {
        preferences.edit().putBoolean("SPLASH_SCREEN_APP_LAUNCH", value).apply()
    }

    fun setFirstLaunch(value: Boolean) {
        preferences.edit().putBoolean("SPLASH_SCREEN_APP_FIRST_LAUNCH", value).apply()
    }

    fun setAuthMigration(value: Boolean) {
        preferences.edit().putBoolean("SPLASH_SCREEN_AUTH_MIGRATION", value).apply()
    }

    fun setBranchioEnabled(value: Boolean) {
        preferences.edit().putBoolean("SPLASH_SCREEN_BRANCHIO_ENABLED", value).apply()
    }

    fun setCarouselAutoRotate(value: Boolean) {
        preferences.edit().putBoolean("SPLASH_SCREEN_CAROUSEL_AUTO_ROTATE", value).apply()
    }

    fun setUserToken(value: String) {
        preferences.edit().putString("SPLASH_SCREEN_USER_TOKEN", value).apply()
    }

    /**
     * Stored under a key without the SPLASH_SCREEN_ prefix the other entries share.
     */
    fun setSsoForceRefreshOnUpgradeDone(value: Boolean) {
        preferences.edit().putBoolean("SSO_FORCE_REFRESH_ON_UPGRADE_DONE", value).apply()
    }

    companion object
}
