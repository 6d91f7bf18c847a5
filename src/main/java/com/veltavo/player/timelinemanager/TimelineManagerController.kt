/*
 * Owns a TimelineManager2 and the three handlers that share it, building them when enabled and
 * tearing them down when disabled or when the player is destroyed. initialize creates the manager,
 * one UI scope and one background scope, and hands the same manager and scopes to every handler.
 * start and seek forward to the handlers through safe calls, so they do nothing while disabled.
 * destroy cancels both scopes, drops the handlers, and shuts down and releases the manager. The
 * lifecycle OnDestroy event routes to destroy as well.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.models.BoundaryDetectionStrategy
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager2
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManagerConfig
import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.seekmediator.seekmediatormanager.DefaultSeekMediatorManagerFactory
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.GmssTimelineProvider
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * Creates the timeline manager and its handlers when enabled, and tears them all down
 * when disabled or when the player is destroyed.
 */
class TimelineManagerController(
    private val eventConsumer: PlayerEvents,
    private val eventPublisher: EventPublisher,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val uiCoroutineContext: CoroutineContext = Dispatchers.Main,
    private val backgroundCoroutineContext: CoroutineContext = Dispatchers.Default,
) : PlayerLifecycleObserver {
    internal companion object {
        /**
         * These are minimum period durations in milliseconds, passed through Duration2.normalize
         * into the manager config. The main period's minimum is 160 and the promo period's is 90.
         */
        private const val CONTENT_MAIN_MIN_DURATION_MS = 160L
        private const val CONTENT_PROMO_MIN_DURATION_MS = 90L
    }

    private var timelineManager: TimelineManager? = null
    private var uiScope: CoroutineScope? = null
    private var backgroundScope: CoroutineScope? = null
    private var enabled = false

    private var timelineEventHandler: TimelineCoordinator? = null
    private var timelineSeekHandler: TimelineController? = null
    private var timelineSeekRequestHandler: SeekController? = null

    /**
     * Overwrites every field without releasing earlier values, so setEnabled calls it only when
     * not already enabled.
     */
    private fun initialize() {
        PsdkLogger.debug("Initialize TimelineManager")
        val tm = TimelineManager2(
            config = TimelineManagerConfig(
                boundaryDetectionStrategy = BoundaryDetectionStrategy.PLAYHEAD_BASED,
                minMainPeriodDuration = Duration2.normalize(CONTENT_MAIN_MIN_DURATION_MS),
                minPromoPeriodDuration = Duration2.normalize(CONTENT_PROMO_MIN_DURATION_MS),
            ),
            gmssTimelineProvider = GmssTimelineProvider(),
            seekMediatorManagerFactory = DefaultSeekMediatorManagerFactory(),
        )
        timelineManager = tm
        // Both scopes are kept in fields so that destroy can cancel the work started by all three
        // handlers at once.
        val uiScope = CoroutineScope(uiCoroutineContext)
        val backgroundScope = CoroutineScope(backgroundCoroutineContext)
        this.uiScope = uiScope
        this.backgroundScope = backgroundScope
        timelineSeekHandler = TimelineController(
            timelineManager = tm,
            eventConsumer = eventConsumer,
            exoPlayerWrapper = exoPlayerWrapper,
            timelineUpdatedEventGenerator = TimelineManagerEventRelay(eventPublisher),
            uiCoroutineScope = uiScope,
            backgroundCoroutineScope = backgroundScope,
        )
        timelineSeekRequestHandler = SeekController(
            timelineManager = tm,
            exoPlayerWrapper = exoPlayerWrapper,
            uiCoroutineScope = uiScope,
            backgroundCoroutineScope = backgroundScope,
        )
        timelineEventHandler = TimelineCoordinator(
            timelineManager = tm,
            eventPublisher = eventPublisher,
            eventConsumer = eventConsumer,
            uiCoroutineScope = uiScope,
            backgroundCoroutineScope = backgroundScope,
        )
    }

    /**
     * Enabling twice does not rebuild anything, because the second call only sets the flag again.
     * Disabling always runs destroy, even when already disabled, and destroy copes with null
     * fields.
     */
    fun setEnabled(enable: Boolean) {
        if (enable) {
            if (!enabled) {
                initialize()
            }
            enabled = true
        } else {
            destroy()
            enabled = false
        }
    }

    /**
     * Cancelling the scopes first stops coroutines in the handlers before the manager they use is
     * torn down. The manager is then set to null so that a later enable builds a fresh one.
     */
    fun destroy() {
        PsdkLogger.debug("Destroy TimelineManager")
        enabled = false
        uiScope?.cancel()
        backgroundScope?.cancel()
        timelineEventHandler = null
        timelineSeekHandler = null
        timelineSeekRequestHandler = null
        timelineManager?.prepare()
        timelineManager?.destroy()
        timelineManager = null
    }

    fun isEnabled(): Boolean = enabled

    /**
     * This does nothing until setEnabled(true) has created the handlers.
     */
    fun start() {
        // Start the timeline
        timelineSeekHandler?.start()
    }

    /**
     * The request is dropped silently while disabled, because the seek handler is then null.
     */
    fun seek(seekRequest: SeekRequest) {
        timelineSeekRequestHandler?.seek(seekRequest)
    }

    override val compositeDisposable: CompositeDisposable
        get() = CompositeDisposable()

    override fun observeLifecycleEvent(lifecycleEvents: Observable<LifecycleEvent>, observer: LifecycleObserversManager) {
        super.observeLifecycleEvent(lifecycleEvents, observer)
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        destroy()
    }
}
