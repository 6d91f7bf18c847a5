/*
 * Creates a VideoPlayerBridge around the BehaviorStateHolder of PlaybackState that is registered
 * under the PlaybackState type qualifier.
 */
package com.veltavo.di

import com.veltavo.utils.VideoPlayerBridge
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

internal object VideoPlayerBridgeFactory : (Scope, ParametersHolder) -> VideoPlayerBridge {
    /**
     * run passes the qualified holder as the bridge's only constructor argument, and if no
     * definition carries that qualifier, the lookup fails even when an unqualified holder exists.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoPlayerBridge =
        (scope.get<BehaviorStateHolder<PlaybackState>>(TypeQualifier(PlaybackState::class))
            .run(::VideoPlayerBridge))
}
