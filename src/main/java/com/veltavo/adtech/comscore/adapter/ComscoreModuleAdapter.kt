/*
 * Drives Comscore streaming analytics from a stream of playback events. Every event goes through
 * handleEvent, which starts the SDK once per process, keeps the current session's content metadata
 * and owns one StreamingAnalytics built lazily by the factory. Player notifications and metadata
 * updates reach that instance through safe calls, so they do nothing while it is null: before the
 * first CreateSession and after ReleaseAnalytics.
 */
package com.veltavo.adtech.comscore.adapter

import android.content.Context
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.module.ComscoreAdapter
import com.veltavo.adtech.comscore.module.PlaybackEvent
import com.veltavo.adtech.comscore.module.PlaybackEvent.CreateSession
import com.veltavo.adtech.comscore.module.PlaybackEvent.EndSession
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.BufferStart
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.BufferStop
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.End
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.Pause
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.Play
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.SeekStart
import com.veltavo.adtech.comscore.module.PlaybackEvent.PlayerNotification.StartFromPosition
import com.veltavo.adtech.comscore.module.PlaybackEvent.ReleaseAnalytics
import com.veltavo.adtech.comscore.module.PlaybackEvent.SetMetadata
import com.veltavo.adtech.comscore.module.PlaybackEvent.SetMetadata.SetAdMetadata
import com.veltavo.adtech.comscore.module.PlaybackEvent.SetMetadata.SetContentMetadata
import com.veltavo.adtech.comscore.module.PlaybackEvent.StartAnalytics
import com.veltavo.adtech.common.extensions.addTo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Concrete module implementation
 *
 * @property config Comscore metadata
 * @property appContext The global Application [Context] used by [Analytics]
 * @param streamingAnalyticsFactory creates the [StreamingAnalytics] used for playback sessions
 */
class ComscoreModuleAdapter(
        private val config: ComscoreMetadata,
        private val appContext: Context,
        private val streamingAnalyticsFactory: StreamingAnalyticsFactory,
        moduleOutputEvents: Observable<PlaybackEvent>
) : ComscoreAdapter {
    companion object {
        /**
         * This flag lives in the companion, so every adapter instance shares it. startAnalytics
         * runs only on the first StartAnalytics event seen by any instance.
         */
        private var sdkStarted = false
    }

    /**
     * Built on CreateSession and cleared on EndSession. SetContentMetadata sends it as it stands,
     * and ad metadata uses it as related content, so after EndSession both get null.
     */
    private var contentMetadata: ContentMetadata? = null
    private var streamingAnalytics: StreamingAnalytics? = null
    private val disposables = CompositeDisposable()

    init {
        // The first subscription dispatches each event, and the second only logs it at debug
        // level.
        moduleOutputEvents.subscribe { handleEvent(it) }.addTo(disposables)
        moduleOutputEvents.subscribe { Timber.d(it.toString()) }.addTo(disposables)
    }

    fun handleAdEvent(event: PlaybackEvent.SetMetadata): Unit? = when (event) {
        is SetContentMetadata -> streamingAnalytics?.setMetadata(contentMetadata)
        is SetAdMetadata -> {
            val builder = event.adMetadata.buildAdvertisementMetadata(metadata = contentMetadata)
            streamingAnalytics?.setMetadata(builder)
        }
    }

    /**
     * Returns Unit? because the safe-call branches give null when no StreamingAnalytics exists.
     */
    fun handleEvent(event: PlaybackEvent): Unit? = when (event) {
        is PlayerNotification -> handlePlaybackEvent(event)
        is StartAnalytics -> {
            if (!sdkStarted) {
                startAnalytics(config, appContext)
                sdkStarted = true
            }
            Unit
        }
        is CreateSession -> {
            contentMetadata = event.contentMetadata.buildContentMetadata()
            // The instance is kept across sessions. A later CreateSession reuses it and only opens
            // a new playback session on it.
            if (streamingAnalytics == null) {
                streamingAnalytics = streamingAnalyticsFactory.build()
            }
            streamingAnalytics?.createPlaybackSession()

        }
        is EndSession -> {
            // Only the metadata is dropped; the StreamingAnalytics instance stays for the next
            // session.
            contentMetadata = null
        }
        is ReleaseAnalytics -> {
            // After release, the next CreateSession asks the factory for a fresh instance.
            streamingAnalytics = null
        }
        is SetMetadata -> handleAdEvent(event)
    }

    /**
     * StartFromPosition passes its position in milliseconds; the other notifications take no
     * arguments.
     */
    fun handlePlaybackEvent(event: PlayerNotification): Unit? = when (event) {
        is StartFromPosition -> streamingAnalytics?.startFromPosition(event.position.millis)
        is Play -> streamingAnalytics?.notifyPlay()
        is Pause -> streamingAnalytics?.notifyPause()
        is BufferStart -> streamingAnalytics?.notifyBufferStart()
        is BufferStop -> streamingAnalytics?.notifyBufferStop()
        is SeekStart -> streamingAnalytics?.notifySeekStart()
        is End -> streamingAnalytics?.notifyEnd()
    }
}
