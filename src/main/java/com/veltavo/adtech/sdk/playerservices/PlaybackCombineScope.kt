/*
 * Pairs the coordinator's resolution-end result with the stream info without blocking the caller.
 * invoke starts the pairing as a child of the given scope and passes the pending Deferred straight
 * to combine, which decides when to await it.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.adtech.sdk.playerservices.ResolutionState as PlaybackStartInfo
import com.veltavo.adtech.sdk.playerservices.awaitPair as awaitPlaybackStart
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Builds the playback start info from both deferred results and hands it to the combine step.
class PlaybackCombineScope(
    private val combine: suspend (
        FlowCollector<Any>,
        PlayerEvent.ContentLoadRequestedEvent,
        Deferred<PlaybackStartInfo>,
        Flow<Result<PlayerEvent>>
    ) -> Unit,
    private val collector: FlowCollector<Any>,
    private val event: PlayerEvent.ContentLoadRequestedEvent,
    private val flow: Flow<Result<PlayerEvent>>,
    private val waitForCoordinator: Deferred<Result<PlayerEvent.PlaybackInfoResolutionEndEvent>>,
    private val waitForStream: Deferred<Result<StreamInfo>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Because async runs in the caller's scope, that scope stays open until the wait
        // completes, and cancelling the scope cancels the wait.
        val startNotification = scope.async {
            awaitPlaybackStart(waitForCoordinator, waitForStream)
        }
        // startNotification is passed unawaited, so combine may emit to collector before the start
        // info is ready.
        return combine(collector, event, startNotification, flow)
    }
}
