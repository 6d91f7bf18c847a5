/*
 * Defines the closed set of analytics commands for a playback session: starting and releasing
 * analytics, creating and ending a session with content metadata, setting content or ad metadata,
 * and relaying player state changes such as play, pause, seek and buffering. Each case overrides
 * toString with a call-style label, so logged events read like the calls they stand for. Singleton
 * objects compare by identity, while the data classes compare by their fields.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.modules.events.AdEventFields

sealed class PlaybackEvent : Event {
    object StartAnalytics : PlaybackEvent() { override fun toString() = "Start Analytics" }
    object ReleaseAnalytics : PlaybackEvent() { override fun toString() = "Release Analytics" }

    data class CreateSession(
        val contentMetadata: ComscoreContentMetadata,
    ) : PlaybackEvent() { override fun toString() = "createPlaybackSession()" }

    object EndSession : PlaybackEvent() { override fun toString() = "End Playback Session" }

    sealed class SetMetadata: PlaybackEvent() {
        object SetContentMetadata: SetMetadata() { override fun toString() = "setMetadata(content)" }
        /**
         * Delegating AdEventFields to adState lets this event be used wherever ad state fields are
         * expected, with each field read forwarded to adState.
         */
        data class SetAdMetadata(
            val adMetadata: AdEventModel,
            val adState: AdEventFields,
        ) : SetMetadata(), AdEventFields by adState {
            override fun toString() = "setMetadata($adMetadata)"
        }
    }

    sealed class PlayerNotification : PlaybackEvent() {
        object Play : PlayerNotification() { override fun toString() = "notifyPlay()" }
        object Pause : PlayerNotification() { override fun toString() = "notifyPause()" }
        data class StartFromPosition(val position: Instant2) : PlayerNotification() { override fun toString() = "startFromPosition($position)" }
        object End : PlayerNotification() { override fun toString() = "notifyEnd()" }
        object BufferStart : PlayerNotification() { override fun toString() = "notifyBufferStart()" }
        object BufferStop : PlayerNotification() { override fun toString() = "notifyBufferStop()" }
        object SeekStart : PlayerNotification() { override fun toString() = "notifySeekStart()" }
    }
}
