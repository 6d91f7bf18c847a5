/*
 * Describes how the host creates one ad plugin per playback from its content id, playback id and
 * live flag. The returned listener then receives range changes, timeline updates, stream load,
 * overlay resolution, ad config and session end.
 */
package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.sdk.SdkPlayerComponents
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamInfo

interface AdPluginFactory {
    fun createPlugin(
        contentId: String,
        playbackId: String,
        isLive: Boolean,
    ): AdPluginListener

    interface AdPluginListener {
        fun onEvent(event: ActiveRangeChangeEvent)
        /**
         * The only suspending callback, so callers must invoke it from a coroutine.
         */
        suspend fun onPlayerEvent(event: TimelineUpdatedEvent)
        fun onStreamLoaded(
            streamInfo: StreamInfo,
            adTimeoutMillis: Long,
        )

        fun onOverlayEvent(event: PlayerEvent.PlaybackInfoResolutionEndEvent)
        /**
         * adConfig is nullable, so implementations must handle a missing config.
         */
        fun onAdEvent(adConfig: SdkPlayerComponents.AdConfig?)
        fun onSessionEnd()
    }
}
