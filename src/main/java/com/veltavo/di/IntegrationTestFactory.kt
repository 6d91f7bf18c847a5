/*
 * Supplies a PlayerStateTestObserver that wraps the PlaybackState holder registered under the
 * PlaybackState type qualifier. It uses the same qualified lookup as the connectivity and bridge
 * factories, so all of them receive whatever holder that definition resolves to.
 */
package com.veltavo.di

import com.veltavo.utils.integration.test.PlayerStateTestObserver
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

internal object IntegrationTestFactory : (Scope, ParametersHolder) -> PlayerStateTestObserver {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerStateTestObserver =
        scope.get<BehaviorStateHolder<PlaybackState>>(TypeQualifier(PlaybackState::class))
            .run(::PlayerStateTestObserver)
}
