package com.veltavo.di

import android.content.Context
import android.content.SharedPreferences
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Opens the private preferences file named "player_shared_pref"; renaming that string would leave
 * earlier saved values behind in the old file.
 */
class PlayerSharedPreferencesProvider :
    Lambda<SharedPreferences>(2), (Scope, discovery.koin.core.parameter.a) -> SharedPreferences {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a): SharedPreferences =
        scope.androidContext().getSharedPreferences("player_shared_pref", Context.MODE_PRIVATE)

    companion object {
        val instance = PlayerSharedPreferencesProvider()
    }
}
