/*
 * Supplies ExoPlayer's CMCD configuration with session and content IDs taken from the latest
 * PlaybackInfoResolutionEndEvent. The subscription in init overwrites both IDs on each such event
 * and ignores every other event. The subscription is held in compositeDisposable from
 * PlayerLifecycleObserver. createCmcdConfiguration reads the IDs at call time, so a configuration
 * built before any event gets fallback values.
 */
package com.veltavo.player.videoplayer

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.UUID

class CmcdConfigurationFactory(eventConsumer: PlayerEvents) :
    CmcdConfiguration.Factory,
    PlayerLifecycleObserver {

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var sessionId: String? = null
    private var contentId: String? = null

    init {
        eventConsumer.playbackStateEventsObservable
            .subscribe { playerEvent ->
                when (playerEvent) {
                    is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                        sessionId = playerEvent.sessionId
                        contentId = playerEvent.playable?.contentId
                    }
                    else -> Unit
                }
            }
            .addTo(compositeDisposable)
    }

    override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration {
        return CmcdConfiguration(
            getSessionIdForCmcd(),
            getContentIdForCmcd(),
            emptyCmcdCustomData
        )
    }

    fun getContentIdForCmcd(): String {
        // Takes at most 64 characters, so an 80-character ID is cut to its first 64. A null ID
        // gives an empty string and logs a warning on every call.
        return contentId?.take(CMCD_MAX_LENGTH) ?: "".also {
            PsdkLogger.warnTagged(TAG, "Content ID is null. Falling back to default content ID.")
        }
    }

    fun getSessionIdForCmcd(): String {
        // Unlike the content ID, the session ID is not truncated: a 65-character ID makes require
        // throw IllegalArgumentException.
        return sessionId?.also {
            require(it.length <= CMCD_MAX_LENGTH) {
                "Session ID is longer than $CMCD_MAX_LENGTH characters. This shouldn't happen."
            }
        } ?: UUID.randomUUID().toString().also {
            PsdkLogger.warnTagged(
                TAG,
                "Session ID is null. Falling back to internally generated Session ID."
            )
        }
    }

    companion object {
        private const val TAG = "ExoPlayerCmcdConfigurationFactory"
        private const val CMCD_MAX_LENGTH = 64

        /**
         * Overrides nothing, so CMCD request behaviour comes from the interface's default methods.
         */
        private val emptyCmcdCustomData: CmcdConfiguration.RequestConfig = object : CmcdConfiguration.RequestConfig {}
    }
}
