/*
 * Opens the app-private preferences file named "player_shared_pref" through the container's
 * Android context. Android caches SharedPreferences by name within a process, so repeated
 * resolutions return the same underlying store.
 */
package com.veltavo.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class PlayerSharedPreferencesProvider :
    Lambda<SharedPreferences>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> SharedPreferences {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder): SharedPreferences =
        scope.androidContext().getSharedPreferences("player_shared_pref", Context.MODE_PRIVATE)

    companion object {
        val instance = PlayerSharedPreferencesProvider()
    }
}
