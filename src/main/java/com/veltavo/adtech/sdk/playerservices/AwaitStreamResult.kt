/*
 * Holds a flow of player event results. When invoked, it suspends on awaitStream over that flow to
 * produce the stream info result.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class AwaitStreamResult(
    private val flow: Flow<Result<PlayerEvent>>
) {

    suspend operator fun invoke(scope: CoroutineScope): Result<StreamInfo> = awaitStream(flow)
}
