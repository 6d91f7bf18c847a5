package com.veltavo.di

import com.veltavo.playerview.FullscreenStateSaver
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * FullscreenStateSaver is built from the scope's Android context; parameters passed at resolution
 * are not read.
 */
class PlayerFactory : Lambda<FullscreenStateSaver>(2), (Scope, discovery.koin.core.parameter.a) -> FullscreenStateSaver {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        FullscreenStateSaver(scope.androidContext())

    companion object {
        val instance = PlayerFactory()
    }
}
