package com.veltavo.progress

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Plugin to handle progress reporting.
 *
 * @param eventConsumer notified of all necessary [PlayerEvents]
 * @param reportIntervalMs how often we should report playhead positioning by default
 */
internal class ProgressReportingPlugin constructor(
    private val progressReporterFactory: ProgressReporter.ProgressReporterFactory,
    private val eventConsumer: PlayerEvents,
    private val reportIntervalMs: Long
) : Plugin {

    private val tag = "ProgressReportingPlugin"

    private var reporter: ProgressReporter? = null

    /** The current content's interval: the playback info's once it is resolved, else the default. */
    private var contentReportIntervalMs = reportIntervalMs

    /** used for subscriptions so that we can clean up all at once when necessary */
    private val disposables = CompositeDisposable()

    /**
     * Subscriptions start at construction. No reporter exists until a ContentLoadRequestedEvent
     * arrives, so earlier pause events are dropped.
     */
    init {
        disposables.addAll(
            eventConsumer.lifecycleEventObservable.subscribe(::onLifecycleEvent),
            eventConsumer.playbackStateEventsObservable.subscribe(::onPlaybackStateEvent)
        )
    }

    /**
     * Forwards pause to the reporter and cleans up the subscriptions on destroy.
     */
    private fun onLifecycleEvent(event: LifecycleEvent) {
        when (event) {
            is LifecycleEvent.OnPause -> reporter?.emitPausedState()
            is LifecycleEvent.OnDestroy -> disposeSubscriptions()
            else -> Unit
        }
    }

    /**
     * Starts a new reporter when content is requested to load and forwards every
     * playback state event to the current reporter.
     */
    private fun onPlaybackStateEvent(event: PlayerEvent) {
        if (event is PlayerEvent.ContentLoadRequestedEvent) {
            // Stops the previous content's reports before the reporter is replaced, so two
            // reporters never send at the same time.
            reporter?.disposeReports()
            val mediaId = event.contentMetadata.id
            val streamMode = event.contentMetadata.initialStreamMode
            // An initial delay of 0 makes the first tick fire at once, then every
            // contentReportIntervalMs, read when playback starts. Each tick waits for the next
            // progress event, and a new tick drops a wait still pending.
            contentReportIntervalMs = reportIntervalMs
            reporter = progressReporterFactory.createReporter(
                mediaId,
                streamMode,
                Observable.defer { Observable.interval(0, contentReportIntervalMs, TimeUnit.MILLISECONDS) }
                    // switch to latest so that further events are cancelled
                    .switchMap { createPlaybackProgressSource(it) }
                    .map { getPlayheadData(it) })
            reporter?.startReporting()
        }
        // The playback info's interval (its timestamp, in ms; 0 when it gives none) replaces the default.
        if (event is PlayerEvent.PlaybackInfoResolutionEndEvent) {
            (event.playable?.extras?.get("PROGRESS_REPORT_INTERVAL") as? Long)?.takeIf { it > 0 }?.let { contentReportIntervalMs = it }
        }
        // The load event is also forwarded after startReporting, so the new reporter's state scan
        // receives it.
        reporter?.emitPlaybackState(event)
    }

    private fun createPlaybackProgressSource(time: Long): ObservableSource<PlaybackProgressEvent> {
        // The tick value is unused. take(1) yields one progress sample per tick.
        return eventConsumer.playbackProgressObservable.take(1)
    }

    private fun getPlayheadData(event: PlaybackProgressEvent): PlayheadData {
        return event.playheadData
    }

    private fun disposeSubscriptions() {
        reporter?.disposeReports()
        disposables.clear()
    }
}
