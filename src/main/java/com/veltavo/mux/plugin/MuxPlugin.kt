/*
 * Connects player event streams to a Mux playback tracker. Construction subscribes to every stream
 * at once. A content load request destroys any current tracker and builds a fresh one, and the
 * other streams forward to whichever tracker exists, dropping events while there is none.
 * Backgrounding resets the tracker. Destroy also disposes every subscription and closes the Koin
 * container, after which the plugin handles no more events.
 */
package com.veltavo.mux.plugin

import android.content.Context
import com.veltavo.mux.config.MuxConfig
import com.veltavo.mux.config.MuxConfigDefaults
import com.veltavo.mux.config.showLogs
import com.veltavo.mux.di.KoinHolder
import com.veltavo.mux.di.KoinProvider
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.tracker.PlaybackEventListener
import com.veltavo.mux.tracker.PlaybackMuxTracker
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import org.koin.core.Koin
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo

class MuxPlugin(
    context: Context,
    config: MuxConfig,
    eventConsumer: PlayerEvents,
    override val koinInstance: Koin = KoinHolder.getKoin(context)
) : Plugin, KoinProvider {

    private val playerKey: String = MuxConfigDefaults.playerKey()
    private val version: String = "1.7.1"
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * This is null before the first content load request and after each reset.
     */
    private var tracker: PlaybackEventListener? = null
    /**
     * Kept separately so a reset can remove only the size subscription from the shared composite.
     */
    private var sizeDisposable: Disposable? = null

    init {
        MuxLogger.setEnabled(config.showLogs)

        disposables.addAll(
            eventConsumer.playbackStateEventsObservable
                .subscribe { playbackEvent ->
                    if (playbackEvent is PlayerEvent.ContentLoadRequestedEvent) {
                        // Reset comes first, so the previous tracker is destroyed and its size
                        // subscription disposed before the new tracker is created.
                        resetTracker()
                        val newTracker = createTracker(context, config)
                        // This size subscription is removed when the tracker is reset, so it
                        // never outlives the tracker it feeds.
                        sizeDisposable = eventConsumer.playerVideoViewSizeChangedEventObservable.subscribe {
                            // The lambda captures newTracker rather than reading the field, so it
                            // feeds exactly the tracker created alongside it.
                            newTracker.onVideoSizeChanged(it.width, it.height)
                        }.addTo(disposables)
                        tracker = newTracker
                    }
                    // This runs for every playback-state event, including the load request that
                    // just created the tracker, so a new tracker receives that event too.
                    tracker?.onPlaybackSessionEnded(playbackEvent)
                },
            eventConsumer.drmConfigurationChangedObservable
                .subscribe { tracker?.onDrmConfigurationChanged(it) },
            eventConsumer.playbackProgressObservable
                .subscribe { tracker?.onMetadataLoaded(it) },
            eventConsumer.lifecycleEventObservable
                .subscribe {
                    // OnStop only forwards, and BackgroundEntered drops the tracker until the next
                    // load request. The remaining foreground and pause events are ignored.
                    when (it) {
                        is LifecycleEvent.OnStop -> tracker?.onStop()
                        is LifecycleEvent.OnDestroy -> {
                            resetTracker()
                            // This must follow resetTracker, because clear disposes this very
                            // subscription along with every other stream, and the container is
                            // then closed.
                            releaseResources()
                        }
                        is LifecycleEvent.OnPause,
                        is LifecycleEvent.OnResume,
                        is LifecycleEvent.OnStart,
                        is LifecycleEvent.ForegroundEntered -> {
                        }
                        is LifecycleEvent.BackgroundEntered -> resetTracker()
                    }
                },
            eventConsumer.timelineUpdateObservable
                .subscribe { tracker?.onPlayerStateChanged(it) },
            eventConsumer.videoRendererEventObservable
                .subscribe { tracker?.onPlaybackError(it) },
            eventConsumer.audioRendererEventObservable
                .subscribe { tracker?.onCueEvent(it) },
            eventConsumer.castSessionStateEventObservable
                .subscribe { tracker?.onMediaLoaded(it) },
            eventConsumer.activeRangeChangeObservable
                .subscribe { tracker?.onAdEvent(it) },
            eventConsumer.networkRequestEventObservable
                .subscribe {
                    when (it) {
                        is LoadEvent.LoadStartedEvent -> tracker?.onSeekCompleted(it)
                        is LoadEvent.LoadCompletedEvent -> tracker?.onAdBreakStarted(it)
                        is LoadEvent.LoadCanceledEvent -> tracker?.onPlaybackStarted(it)
                        is LoadEvent.LoadErrorEvent -> tracker?.onBufferingEnded(it)
                        is LoadEvent.LoadConcludedEvent -> tracker?.onBufferingStarted(it)
                    }
                }
        )
    }

    fun resetTracker() {
        // With no tracker this does nothing, since each step is null-checked, so repeated resets
        // are harmless.
        tracker?.onDestroy()
        tracker = null
        // remove() also disposes the subscription, so size events stop reaching the destroyed
        // tracker.
        sizeDisposable?.let { disposables.remove(it) }
        sizeDisposable = null
    }

    private fun releaseResources() {
        // init never runs again, so once this clear happens the instance stays silent.
        disposables.clear()
        KoinHolder.closeKoin()
    }

    companion object {
        /**
         * Every call builds a new PlaybackMuxTracker, and the plugin keeps at most one at a time.
         */
        fun createTracker(context: Context, config: MuxConfig): PlaybackEventListener =
            PlaybackMuxTracker(context, config)
    }

}
