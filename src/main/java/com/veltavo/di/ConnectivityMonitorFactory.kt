/*
 * Creates a MobileDataNetworkCallback around the BehaviorStateHolder of PlaybackState that is
 * registered under the PlaybackState type qualifier.
 */
package com.veltavo.di

import com.veltavo.utils.connectivity.MobileDataNetworkCallback
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

internal object ConnectivityMonitorFactory : (Scope, ParametersHolder) -> MobileDataNetworkCallback {
    /**
     * The lookup matches only a holder defined with that TypeQualifier, and run passes the holder
     * in as the callback's only constructor argument.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobileDataNetworkCallback =
        scope.get<BehaviorStateHolder<PlaybackState>>(TypeQualifier(PlaybackState::class))
            .run(::MobileDataNetworkCallback)
}
