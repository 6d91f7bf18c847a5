/*
 * Works like the plain combine scope, but passes coordinator event data instead of a collector and
 * adds a timeline Deferred. The pairing wait is launched as a child of the given scope, and both
 * Deferreds reach combine still pending.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.adtech.sdk.playerservices.ResolutionState as PlaybackStartInfo
import com.veltavo.adtech.sdk.playerservices.awaitPair as awaitPlaybackStart
import com.veltavo.player.common.models.StreamInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow

// Builds the playback start info from both deferred results and hands it, together with the
// timeline updates, to the combine step.
class PlaybackCombineWithTimelineScope(
    private val combine: suspend (
        CoordinatorEventData,
        PlayerEvent.ContentLoadRequestedEvent,
        Deferred<PlaybackStartInfo>,
        Deferred<Result<Any>>,
        Flow<Result<PlayerEvent>>
    ) -> Unit,
    private val coordinator: CoordinatorEventData,
    private val event: PlayerEvent.ContentLoadRequestedEvent,
    private val timelineUpdates: Deferred<Result<Any>>,
    private val flow: Flow<Result<PlayerEvent>>,
    private val waitForCoordinator: Deferred<Result<PlayerEvent.PlaybackInfoResolutionEndEvent>>,
    private val waitForStream: Deferred<Result<StreamInfo>>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Launched in the caller's scope, so it is cancelled with that scope and keeps the scope
        // open until it completes.
        val startNotification = scope.async {
            awaitPlaybackStart(waitForCoordinator, waitForStream)
        }
        // timelineUpdates is forwarded as given and is not awaited here, so its failure surfaces
        // only where combine awaits it.
        return combine(coordinator, event, startNotification, timelineUpdates, flow)
    }
}
