/*
 * Plays content on a local ExoPlayerWrapper, or forwards each control call to the RemotePlayer
 * whenever isCasting() reports a cast session. A load runs in this order: load(), then an optional
 * interrupt callback, then user preferences, then loadContent(), then mediaItemResolver.resolve();
 * when mediaItemStream emits, prepareOrPlayMedia() hands the item to the wrapper. Subscriptions
 * set up in init keep shared fields in step with the event streams: the last state event, stream
 * mode, DVR, error state and playhead position. Scrubbing runs as a timer between skipStart() and
 * skipStop(). Lifecycle callbacks either release or pause the player on background, and reload or
 * resume it on foreground.
 */
package com.veltavo.player

import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.common.core.ContentMetadataResult
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.CastRemotePlayerEvent2
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.events.ErrorSubtype
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.config.ConfigFlags
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.instrumentation.InstrumentationProvider
import com.veltavo.player.instrumentation.NoOpFlowInstrumentation
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.playbackinfo.MediaItemResolver
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.tracks.TrackSelectionCallback
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleTracker
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.session.SessionIdProvider
import com.veltavo.player.pref.PlayerUserPreferenceManager
import com.veltavo.player.volume.MuteListener

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType

import java.util.concurrent.TimeUnit

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * When loadInterruptCallback is non-null, every local load waits for its result before preferences
 * are read. When it is null, load() goes straight to preferences.
 */
class DefaultPlayer(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val mediaItemResolver: MediaItemResolver,
    private val eventPublisher: EventPublisher,
    override val events: PlayerEvents,
    override val overlayEvents: OverlayEventsProvider,
    private val containerLifecycleManager: PlayerLifecycleTracker,
    override val trackControls: TrackSelectionCallback,
    val volumeControls: MuteListener,
    private val castSenderController: RemotePlayer,
    private val playbackSessionIdProvider: SessionIdProvider,
    private val playerUserPreferenceManager: PlayerUserPreferenceManager,
    private val playerTimeConversionUtil: StreamPositionResolver,
    private val loadInterruptCallback: ((ContentMetadata) -> Single<ContentMetadataResult>)?,
    private val seekRequestFactory: TimelineTracker,
    private val timelineUpdateEventGenerator: AdTechController
) : Player2, PlayerLifecycleObserver, InstrumentationProvider {
    /**
     * Latches to true on the first ended or resumed event. Only a background that releases the
     * player clears it, and that release step checks it to decide whether the playhead is worth
     * saving.
     */
    private var isPlaybackStarted = false

    /**
     * Set only in prepareOrPlayMedia(); load(), stop() and a releasing background clear it.
     * Non-null means a local item has been handed to the wrapper.
     */
    private var currentMediaItem: MediaItem? = null
    /**
     * Taken from StreamLoadedEvent. Together with isDvrEnabled it makes reloadMedia() restart live
     * content without DVR at the live edge instead of at the saved position.
     */
    private var streamMode: StreamMode = StreamMode.Vod
    private var isDvrEnabled: Boolean = true
    /**
     * Written by progress events, the cast last-position event and the background save.
     * loadContent() overwrites it from the metadata, and prepareOrPlayMedia() copies it into the
     * prepared item.
     */
    private var playbackPosition: PlaybackPosition = PlaybackPosition.ContentPlaybackPosition(0L)
    /**
     * play() and pause() write it. onBackgroundEntered() restores it after its own pause, so
     * onForegroundEntered() can resume only if playback was wanted.
     */
    private var autoPlay: Boolean = true
    private var currentMetadata: ContentMetadata? = null
    /**
     * Set on every background and cleared after a foreground reload or destroy(). A foreground
     * reload happens only if a background came first.
     */
    private var wasBackgrounded = false
    /**
     * True after an unhandled ErrorEvent and cleared by notifyLoadStart(). While it is true,
     * onForegroundEntered() neither reloads nor resumes.
     */
    private var isInErrorState: Boolean = false

    /**
     * Set by beginLoadInstrumentation(). Only the StreamLoadedEvent subscription in
     * observeErrorsAndStops() clears it. It gates both the load-failure reporting and
     * reportStoppedLoad().
     */
    private var isLoading: Boolean = false

    /**
     * Holds the subscriptions made in init, the load and reload chains, and progressDisposable
     * itself.
     */
    override val compositeDisposable = CompositeDisposable()

    /**
     * Cleared at each loadContent() so a previous item's progress events stop writing
     * playbackPosition; subscribeToProgress() fills it again for each resolved item.
     */
    private val progressDisposable = CompositeDisposable()
    private var scrubDisposable: Disposable? = null
    /**
     * -1 is the sentinel for no scrub in progress; skipStart() then reads a fresh position and
     * skipStop() does nothing.
     */
    private var scrubPositionMs: Long = -1L
    /**
     * Remembered from startScrub() so the seek sent by skipStop() carries it; reset to APP
     * afterwards.
     */
    private var seekInitiator = SeekInitiator.APP

    companion object {
        private const val TAG = "DefaultPlayer"

        // One scrub tick per frame at 30 fps
        private val SCRUB_INTERVAL_MS =
            (1 / 30.0).toDuration(DurationUnit.SECONDS).inWholeMilliseconds
    }

    /**
     * Starts as a paused event so isPlaybackStopped() is false before any real event arrives. Only
     * PlayerReleasedEvent turns play() and pause() into no-ops.
     */
    private var lastPlaybackStateEvent: PlayerEvent = PlayerEvent.PlaybackPausedEvent()

    /**
     * Never turns the flag back off; once started, later events leave it true.
     */
    private fun updateStartedFlag(event: PlayerEvent) {
        if (!isPlaybackStarted)
            isPlaybackStarted = event is PlayerEvent.PlaybackEndedEvent ||
                event is PlayerEvent.PlaybackResumedEvent
    }

    /**
     * Every subscription here goes into compositeDisposable. The playback-state stream gets three
     * observers: state tracking, error state and, optionally, instrumentation.
     */
    init {
        // Progress is subscribed again before each prepare, so the new item's playhead updates
        // playbackPosition from its first progress event.
        mediaItemResolver.mediaItemStream
            .subscribe { mediaItem ->
                subscribeToProgress()
                PsdkLogger.debug("media resolved: $mediaItem")
                prepareOrPlayMedia(mediaItem)
            }
            .addTo(compositeDisposable)

        // Records each state event for isPlaybackStopped(), and picks out the stream mode and DVR
        // flag that reloadMedia() needs.
        events.playbackStateEventsObservable
            .subscribe { playerEvent ->
                lastPlaybackStateEvent = playerEvent
                updateStartedFlag(playerEvent)
                when (playerEvent) {
                    is PlayerEvent.StreamLoadedEvent -> {
                        streamMode = playerEvent.streamInfo.streamMode
                    }
                    is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                        isDvrEnabled = playerEvent.playable.isDVREnabled()
                    }
                    else -> Unit
                }
            }
            .addTo(compositeDisposable)

        events.castRemotePlayerEventObservable
            .subscribe { castEvent ->
                when (castEvent) {
                    is CastRemotePlayerEvent2.CastRemoteDeviceSelectedEvent -> {
                        // Loads the remembered metadata with the current autoPlay, then stops and
                        // releases the local player. If isCasting() already reports true, this
                        // load goes straight to the cast controller.
                        currentMetadata?.let { load(it, autoPlay) }
                        resetPlayerState()
                    }
                    is CastRemotePlayerEvent2.CastRemoteLastPositionEvent -> {
                        // A null cast position keeps the existing value, so the local position is
                        // not lost.
                        playbackPosition = castEvent.lastCastPositionMs?.let {
                            PlaybackPosition.ContentPlaybackPosition(it)
                        } ?: playbackPosition

                        // With metadata present this only logs; the position update above is the
                        // only effect.
                        currentMetadata?.let {
                            PsdkLogger.debug("ignored cast session state: $castEvent")
                        }
                    }
                    else -> Unit
                }

            }
            .addTo(compositeDisposable)

        // lifecycle
        containerLifecycleManager.startObserving(this)

        events.playbackStateEventsObservable.ofType<PlayerEvent.ErrorEvent>()
            .subscribe {
                // Handled errors clear the flag, so only an unhandled error blocks the foreground
                // reload.
                this@DefaultPlayer.isInErrorState = !it.isHandled
                PsdkLogger.infoTagged(
                    TAG,
                    "DefaultPlayer: isInErrorState : $isInErrorState errorCode: ${it.errorCode} error:${it.errorMessage}"
                )
            }.addTo(compositeDisposable)

        // Adds the instrumentation-only subscriptions after the state observers above.
        observeErrorsAndStops()
    }

    private fun throwIfDestroyed(
        message: String = "Player is already destroyed. Build the player before calling any Player APIs."
    ) {
        // Every local control path calls this first, so using the player after PlayerDi is torn
        // down raises PlayerAlreadyDestroyedException instead of touching the wrapper.
        if (PlayerDi.isUninitialized()) {
            throw PlayerAlreadyDestroyedException(message)
        }
    }

    /**
     * While casting, the local teardown, load-start notice, instrumentation and interrupt callback
     * are all skipped, and loading goes straight to preferences.
     */
    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        PsdkLogger.debug("load(contentMetadata: $contentMetadata, autoPlay: $autoPlay)")

        var loadImmediately = false
        if (!isCasting()) {
            loadImmediately = true

            PsdkLogger.infoTagged(TAG, "currentMediaItem in load : $currentMediaItem")
            // A previous item is dropped through stop(), which also clears currentMetadata and
            // stops and releases the wrapper before the new load starts.
            if (currentMediaItem != null) {

                currentMediaItem = null

                stop()

                // with a load interrupt callback the previous player is released before loading again
                if (loadInterruptCallback!=null) exoPlayerWrapper.releasePlayer()
            }


            // Starts a new session and resets the ad timeline before any preference or resolve
            // work begins.
            notifyLoadStart(contentMetadata)

            beginLoadInstrumentation()
        }

        // loadImmediately is true only on the local path, so casting never invokes the interrupt
        // callback.
        if (loadImmediately && loadInterruptCallback != null) {
            runLoadInterrupt(contentMetadata, autoPlay, loadInterruptCallback)
        } else {
            loadUserPreferencesAndPrepare(contentMetadata, autoPlay)
        }
    }

    /**
     * The PlayerLoad flow begun here ends in exactly one of three ways: StreamLoadedEvent
     * completes it, an unhandled error fails it, or reportStoppedLoad() cancels it.
     */
    private fun beginLoadInstrumentation() {
        isLoading = true
        getInstrumentation()?.apply { startFlow(TAG, "PlayerLoad") }
    }

    /**
     * CONTINUE_LOADING finishes the child flow and carries on with preferences. Any other result
     * cancels the child flow and publishes PlaybackInterruptedEvent, and nothing is resolved.
     */
    private fun onLoadInterruptResult(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        callbackResult: ContentMetadataResult
    ) {
        when (callbackResult) {
            ContentMetadataResult.CONTINUE_LOADING -> {
                getInstrumentation()?.completeFlow("LoadInterruptInvocation")
                loadUserPreferencesAndPrepare(contentMetadata, autoPlay)
            }
            else -> {
                PsdkLogger.warnTagged(TAG, "Player load was cancelled because load interrupt callback result is ${callbackResult.name}")
                getInstrumentation()?.apply {
                    cancelFlow("LoadInterruptInvocation", callbackResult.name, false)
                }
                eventPublisher.publish(PlayerEvent.PlaybackInterruptedEvent(ErrorSubtype.LOAD_INTERRUPTED))
            }
        }
    }



    /**
     * The child flow names PlayerLoad as its parent. A failed Single takes the same path as a
     * non-continue result: cancel the flow and publish LOAD_INTERRUPTED.
     */
    private fun runLoadInterrupt(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        callback: (ContentMetadata) -> Single<ContentMetadataResult>
    ) {
        getInstrumentation()?.startFlow(
            component = TAG,
            flowName = "LoadInterruptInvocation",
            possibleParent = "PlayerLoad"
        )
        callback(contentMetadata)
            .subscribe({ contentMetadataResult: ContentMetadataResult ->
                onLoadInterruptResult(
                    contentMetadata,
                    autoPlay,
                    contentMetadataResult
                )
            }, {
                PsdkLogger.errorTaggedThrowableMessage(tag = TAG, it, "Load interrupt callback failed.")
                getInstrumentation()?.cancelFlow("LoadInterruptInvocation", "load interrupt callback failed", false)
                eventPublisher.publish(PlayerEvent.PlaybackInterruptedEvent(ErrorSubtype.LOAD_INTERRUPTED))
            })
            .addTo(compositeDisposable)
    }

    override fun play() {
        if (isCasting()) {
            castSenderController.play()
        } else {
            throwIfDestroyed()
            cancelScrub()
            // After PlayerReleasedEvent the call is ignored and autoPlay is left unchanged.
            if (!isPlaybackStopped()) {
                autoPlay = true
                exoPlayerWrapper.setPlayWhenReady(true)
            }
        }
    }

    override fun pause() {
        if (isCasting()) {
            castSenderController.pause()
        } else {
            throwIfDestroyed()
            cancelScrub()
            if (!isPlaybackStopped()) {
                autoPlay = false
                exoPlayerWrapper.setPlayWhenReady(false)
            }
        }
    }

    /**
     * Locally, both item and metadata are forgotten, so a later reload has no content to resolve.
     * While casting, only the remote player is stopped.
     */
    override fun stop() {
        if (isCasting()) {
            castSenderController.stop()
        } else {
            currentMediaItem = null
            currentMetadata = null
            resetPlayerState()
        }
    }

    override fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator) {
        if (isCasting()) {
            castSenderController.seek(position, seekInitiator)
        } else {
            throwIfDestroyed()
            cancelScrub()
            // The live edge is the latest content time in the available window, converted to
            // player time. Any other position goes through resolvePositionMs().
            when (position) {
                is PlaybackPosition.LiveEdgePosition -> {
                    sendSeekRequest(playerTimeConversionUtil.toPlayerTime(exoPlayerWrapper.getMaxAvailableWindowInContentTimeMs()), seekInitiator)
                }
                else -> {
                    sendSeekRequest(playerTimeConversionUtil.resolvePositionMs(position), seekInitiator)
                }
            }
        }
    }

    override fun skip(deltaMs: Long, seekInitiator: SeekInitiator) {
        if (isCasting()) {
            castSenderController.skip(deltaMs, seekInitiator)
        } else {
            throwIfDestroyed()
            cancelScrub()
            // The target is the window position plus the delta with no clamping here; for example
            // 60000 + 10000 gives 70000.
            val targetPositionMs = exoPlayerWrapper.positionInWindowMs + deltaMs
            sendSeekRequest(targetPositionMs, seekInitiator)
        }
    }

    /**
     * The first call reads the current content position. Repeated calls during a scrub continue
     * from the accumulated scrub position, so changing speed does not jump back.
     */
    override fun skipStart(totalDeltaMs: Long, seekInitiator: SeekInitiator) {
        if (scrubPositionMs == -1L) {
            scrubPositionMs = exoPlayerWrapper.getPlayerPositionInContentTimeMs()
        }

        startScrub(totalDeltaMs, this.scrubPositionMs, seekInitiator)
    }

    /**
     * Replaces any running ticker. Each tick moves scrubPositionMs by one step and publishes
     * ScrubActionEvent; no seek happens until skipStop().
     */
    fun startScrub(totalDeltaMs: Long, startPositionMs: Long, seekInitiator: SeekInitiator) {
        this.seekInitiator = seekInitiator
        if (isCasting()) {
            castSenderController.skipStart(totalDeltaMs, seekInitiator)
        } else {
            throwIfDestroyed()
            scrubPositionMs = startPositionMs
            scrubDisposable?.dispose()

            // About 30 ticks per second means the position moves roughly totalDeltaMs per second.
            // For example, 3000 gives 100 per tick, -3000 rewinds, and a magnitude under 30
            // truncates to 0.
            val step = (totalDeltaMs / 30.0).toLong()

            // RxJava's interval emits on its computation scheduler by default; observeOn moves the
            // position updates onto the main thread.
            scrubDisposable = Observable.interval(SCRUB_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The position is kept within 0 and the window end; for example 119950 + 100
                    // with a maximum of 120000 becomes 120000.
                    scrubPositionMs = (scrubPositionMs + step).coerceIn(0..exoPlayerWrapper.getMaxAvailableWindowInContentTimeMs())
                    eventPublisher.publish(ScrubActionEvent(scrubPositionMs))
                    PsdkLogger.debug("Scrubbed position: $scrubPositionMs")
                }
        }
    }

    override fun skipStop(cancelled: Boolean) {
        if (isCasting()) {
            castSenderController.skipStop()
        } else {
            PsdkLogger.infoTagged(TAG, "DefaultPlayer: skipStop()")
            throwIfDestroyed()

            // Without an active scrub there is nothing to commit or clear.
            if (scrubPositionMs == -1L) return

            scrubDisposable?.dispose()

            if (!cancelled) {
                // The scrub position is in content time and is converted to player time before the
                // seek.
                val targetPosition = playerTimeConversionUtil.toPlayerTime(scrubPositionMs)
                sendSeekRequest(targetPosition, seekInitiator)
            }

            scrubPositionMs = -1L
            seekInitiator = SeekInitiator.APP
        }

    }

    override fun destroy() {
        PsdkLogger.infoTagged(TAG, "DefaultPlayer: destroy()")
        // With this cleared, a later foreground cannot trigger a reload.
        wasBackgrounded = false

        // The load flow is cancelled and the config flag is cleared before the destroyed check. A
        // second destroy() call repeats those steps and only then throws.
        reportStoppedLoad()

        ConfigFlags.enabled = false

        throwIfDestroyed("Player is already destroyed. Player.destroy() cannot be called multiple times.")
        // Stops scrubbing, releases the wrapper and ends lifecycle tracking, all after the
        // destroyed check.
        cancelScrub()
        exoPlayerWrapper.releasePlayer()
        containerLifecycleManager.destroy()
    }

    /**
     * Leaves isLoading as it is; it only cancels the PlayerLoad flow when one is in progress.
     */
    private fun reportStoppedLoad() {
        if (isLoading) {
            getInstrumentation()?.apply {
                cancelFlow("PlayerLoad", "player is stopped/released", false)
            }
        }
    }

    /**
     * Resetting the sentinel makes the next skipStart() read a fresh playhead.
     */
    fun cancelScrub() {
        scrubDisposable?.dispose()
        scrubPositionMs = -1L
    }

    /**
     * These lifecycle overrides only call the interface defaults.
     */
    override fun onDestroy(event: LifecycleEvent.OnDestroy) {
        super.onDestroy(event)
    }

    override fun onPause(event: LifecycleEvent.OnPause) {
        super.onPause(event)
    }

    override fun onResume(event: LifecycleEvent.OnResume) {
        super.onResume(event)
    }

    override fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {
        wasBackgrounded = true
        // In release mode, the position is saved, the item is dropped and the wrapper is released.
        // Otherwise the player is only paused.
        if (lifecycleEvent.lifecycleEventParam.shouldReleaseWhenBackgrounded) {
            PsdkLogger.infoTagged(TAG, "DefaultPlayer:onBackgroundEntered lifecycleEvent.lifecycleEventParam.shouldReleaseWhenBackgrounded")
            // The playhead is saved only if playback really started and an item is loaded; a
            // background before first play keeps the initial position.
            if (isPlaybackStarted && currentMediaItem != null) {
                updatePlaybackPosition()
            }

            isPlaybackStarted = false
            currentMediaItem = null
            resetPlayerState()
            // The flag is set before the release; onForegroundEntered() sets it back to false.
            exoPlayerWrapper.isReleased = true
            exoPlayerWrapper.releasePlayer()
        } else {
            // pause() forces autoPlay to false, so the previous value is restored for the
            // foreground resume.
            val resumeOnForeground = autoPlay
            pause()
            autoPlay = resumeOnForeground
            PsdkLogger.infoTagged(TAG, "DefaultPlayer: onBackgroundEntered")

        }
    }

    override fun onStart(event: LifecycleEvent.OnStart) {
        super.onStart(event)
    }

    override fun onStop(event: LifecycleEvent.OnStop) {
        super.onStop(event)
    }

    override fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {
        if (!isCasting()) {
            // This early return also skips clearing exoPlayerWrapper.isReleased below.
            if (isInErrorState) {
                PsdkLogger.debug("onForegroundEntered player is in error state, skipped reload()")
                return
            }
            // A reload happens only when resolving on foreground is requested and a background
            // came first. Otherwise the player resumes only if autoPlay is true.
            if (lifecycleEvent.lifecycleEventParam.shouldResolveWhenForegrounded && wasBackgrounded) {
                PsdkLogger.debug("onForegroundEntered reload()")
                reload()
                wasBackgrounded = false
            } else {
                PsdkLogger.debug("onForegroundEntered play()")

                if (autoPlay)
                    play()
            }
        }
        // Runs while casting too, so the flag is cleared whenever the error-state return is not
        // taken.
        exoPlayerWrapper.isReleased = false

        PsdkLogger.infoTagged(TAG, "DefaultPlayer: onForegroundEntered")
    }

    private fun updatePlaybackPosition() {
        // Reads the playhead as DVR content time and keeps it for the next prepareOrPlayMedia().
        val contentTime = exoPlayerWrapper.getPlayerPositionInContentTimeMs(asDvr = true)

        playbackPosition = PlaybackPosition.ContentPlaybackPosition(contentTime)
    }

    private fun isPlaybackStopped(): Boolean {
        return lastPlaybackStateEvent is PlayerEvent.PlayerReleasedEvent
    }

    /**
     * Reloads the current content with the latest stored user preferences.
     */
    override fun reload() {
        // Failing to read preferences still reloads, with null preferences.
        beginLoadInstrumentation()
        playerUserPreferenceManager.loadDefaultPreferences()
            .subscribe({
                reloadMedia(it)
            }, {
                PsdkLogger.errorTaggedThrowableMessage(tag = TAG, it, "Failed to obtain latest PlayerUserPreferences in reload.")
                reloadMedia(playerUserPreferencesData = null)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Unlike loadContent(), this keeps playbackPosition, so the resolved item resumes at the saved
     * playhead. The metadata comes from the current item if there is one, otherwise from
     * currentMetadata, and may be null.
     */
    private fun reloadMedia(playerUserPreferencesData: PlayerUserPreferencesData?) {
        if (isCasting()) {
            // The cast preferences carry null in the third slot, the current autoPlay, and a mute
            // default of false.
            val updatedPreferencesData = PlayerUserPreferencesData(
                playerUserPreferencesData?.audio,
                playerUserPreferencesData?.text,
                null,
                autoPlay,
                playerUserPreferencesData?.isMuted ?: false
            )
            castSenderController.updatePlayerUserPreferencesData(updatedPreferencesData)
            castSenderController.reload()
        } else {
            val contentMetadata = currentMediaItem?.metadata ?: currentMetadata
            notifyLoadStart(contentMetadata)

            // Live content without DVR cannot return to a past position, so it restarts at the
            // live edge.
            if (streamMode.isLiveContent && !isDvrEnabled) {
                playbackPosition = PlaybackPosition.LiveEdgePosition
            }
            mediaItemResolver.resolve(contentMetadata, playerUserPreferencesData, autoPlay)
                .addTo(compositeDisposable)
        }
    }

    override fun observeLifecycleEvent(stream: Observable<LifecycleEvent>, lifecycleObserversManager: LifecycleObserversManager) {
        super<PlayerLifecycleObserver>.observeLifecycleEvent(stream, lifecycleObserversManager)
    }

    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        eventPublisher.publish(PIPStateChangedEvent(isPipOn))
    }

    private fun notifyLoadStart(contentMetadata: ContentMetadata?) {
        // Resets the ad timeline, clears the error state and starts a new session id. The size
        // event with the wrapper's safe zone is published only when metadata exists.
        timelineUpdateEventGenerator.reset()
        isInErrorState = false
        playbackSessionIdProvider.generateSessionId() // this will begin a new playback session

        if (contentMetadata != null) {
            val safeZoneHeight = this.exoPlayerWrapper.safeZoneHeight
            val safeZoneWidth = this.exoPlayerWrapper.safeZoneWidth

            eventPublisher.publish(
                PlayerEvent.PlayerSizeChangedEvent(
                    contentMetadata,
                    safeZoneWidth,
                    safeZoneHeight
                )
            )
        }
    }

    /**
     * Casting builds preferences at once. Locally they load asynchronously, and a failure
     * continues with null preferences.
     */
    private fun loadUserPreferencesAndPrepare(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        if (isCasting()) {
            loadContent(contentMetadata, autoPlay, playerUserPreferenceManager.buildCurrentPreferences())
        } else {
            playerUserPreferenceManager.loadDefaultPreferences()
                .subscribe({
                    PsdkLogger.infoTagged(TAG, "DefaultPlayer: playerUserPreferenceManager.loadDefaultsFromUserPreferences().subscribe: $it ")
                    loadContent(contentMetadata, autoPlay, it)
                }, {
                    PsdkLogger.errorTaggedThrowableMessage(tag = TAG, it,"Failed to obtain latest PlayerUserPreferences." )
                    loadContent(contentMetadata, autoPlay, null)
                })
                .addTo(compositeDisposable)
        }
    }

    private fun loadContent(
        contentMetadata: ContentMetadata,
        autoPlay: Boolean,
        playerUserPreferencesData: PlayerUserPreferencesData?
    ) {
        // Stops the old item's progress updates before playbackPosition is replaced from the
        // metadata's initial position.
        progressDisposable.clear()
        playbackPosition = contentMetadata.initialPlaybackPosition
        this.autoPlay = autoPlay
        currentMetadata = contentMetadata
        // Mute defaults to false when preferences are missing.
        val isMuted = playerUserPreferencesData?.isMuted ?: false
        volumeControls.setMuted(isMuted)

        if (isCasting()) {
            val updatedPreferencesData = PlayerUserPreferencesData(
                playerUserPreferencesData?.audio,
                playerUserPreferencesData?.text,
                null,
                autoPlay,
                isMuted
            )

            castSenderController.updatePlayerUserPreferencesData(updatedPreferencesData)
            castSenderController.load(contentMetadata, autoPlay)
        } else {
            throwIfDestroyed()
            cancelScrub()
            mediaItemResolver
                .resolve(contentMetadata, playerUserPreferencesData, autoPlay)
                .addTo(compositeDisposable)
        }
    }

    private fun isCasting(): Boolean {
        return castSenderController.isCasting
    }

    /**
     * The item's metadata is copied with the current playbackPosition. For example, a playhead of
     * 42000 saved on background makes the reloaded item start at 42000.
     */
    private fun prepareOrPlayMedia(mediaItem: MediaItem) {
        PsdkLogger.debug("prepareOrPlayMedia(mediaItem: $mediaItem)")

        //in case we already pre-fetched the playhead, we will use it
        val updatedMetadata = mediaItem.metadata.copy(initialPlaybackPosition = playbackPosition)
        val updatedMediaItem = mediaItem.copy(metadata = updatedMetadata)
        currentMediaItem = updatedMediaItem

        // The item is always passed with isResuming = false, and autoPlay decides whether playback
        // starts.
        exoPlayerWrapper.loadWhenReady(updatedMediaItem, autoPlay, isResuming = false)

        eventPublisher.publish(
            PlayerEvent.MediaLoadedEvent(
                contentMetadata = updatedMetadata,
                playable = updatedMediaItem.playable
            )
        )
    }

    /**
     * positionMs is player time; the request starts from the current content time and ends at the
     * same target converted to stream time.
     */
    private fun sendSeekRequest(positionMs: Long, seekInitiator: SeekInitiator) {
        val currentTime = exoPlayerWrapper.getPlayerPositionInContentTimeMs()
        val currentAbsolutePosition =
            exoPlayerWrapper.getCurrentAbsolutePositionMs()
        val streamTimeMs = playerTimeConversionUtil.toStreamTime(positionMs)
        PsdkLogger.debug("Sending a seek request for position: $positionMs")
        val seekRequest = seekRequestFactory.createSeekRequest(
            startTimeMs = currentTime,
            endTimeMs = streamTimeMs,
            currentPlayheadPositionMs = currentAbsolutePosition,
            seekToPositionMs = positionMs,
            seekInitiator = seekInitiator
        )

        exoPlayerWrapper.seekInitiate(seekRequest)
    }

    /**
     * Throws before any teardown if the player is already destroyed, then cancels scrubbing, stops
     * and releases the wrapper, and cancels any load flow.
     */
    private fun resetPlayerState() {
        throwIfDestroyed()
        cancelScrub()
        exoPlayerWrapper.stopAndRelease()
        reportStoppedLoad()
    }

    private fun subscribeToProgress() {
        events.playbackProgressObservable
            .subscribe { playbackEvent ->
                playbackPosition =
                    PlaybackPosition.ContentPlaybackPosition(playbackEvent.playheadData.contentPlayheadMs)
            }
            .addTo(progressDisposable)
        // Linking the progress container to compositeDisposable means disposing the parent also
        // ends progress updates.
        progressDisposable.addTo(compositeDisposable)
    }

    private fun observeErrorsAndStops() {
        // With no instrumentation, or a no-op one, neither subscription is added.
        getInstrumentation()?.let { instrumentation ->
            if (instrumentation is NoOpFlowInstrumentation) return

            // The first StreamLoadedEvent completes the load flow and ends the loading window.
            events.playbackStateEventsObservable
                .filter { it is PlayerEvent.StreamLoadedEvent }
                .subscribe {
                    getInstrumentation()?.completeFlow("PlayerLoad")
                    isLoading = false
                }
                .addTo(compositeDisposable)

            // isLoading is read for each event, so only unhandled errors inside the loading window
            // fail the flow.
            events.playbackStateEventsObservable
                .filter { isLoading }
                .filter { it is PlayerEvent.ErrorEvent }
                .subscribe {
                    it as PlayerEvent.ErrorEvent

                    if (!it.isHandled) {
                        getInstrumentation()?.apply {
                            failFlow("PlayerLoad", it.exception, false)
                        }
                    }
                }
                .addTo(compositeDisposable)
        }
    }
}
