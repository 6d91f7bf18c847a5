/*
 * Holds a flow of player event results. When invoked, it suspends on awaitLoad over that flow to
 * produce the playback info resolution end result.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class AwaitLoadResult(
    private val flow: Flow<Result<PlayerEvent>>
) {

    suspend operator fun invoke(
        scope: CoroutineScope
    ): Result<PlaybackInfoResolutionEndEvent> = awaitLoad(flow)
}
