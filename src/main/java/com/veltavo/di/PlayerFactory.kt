/*
 * Creates a FullscreenStateSaver from the Android context registered with the container.
 * PlayerViewFromParamsFactory resolves this type from its scope when it builds a
 * FullscreenController.
 */
package com.veltavo.di

import com.veltavo.playerview.FullscreenStateSaver
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class PlayerFactory : Lambda<FullscreenStateSaver>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> FullscreenStateSaver {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        FullscreenStateSaver(scope.androidContext())

    companion object {
        val instance = PlayerFactory()
    }
}
