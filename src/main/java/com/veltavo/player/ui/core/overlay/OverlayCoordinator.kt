/*
 * Coordinates the player's overlay views. setUp builds the overlays from their factories, orders
 * them by zOrderIndex, and registers each one with OverlayManager at a priority that is also its
 * child index in the container. After that, this instance is every overlay's callback target.
 * Playback requests from an overlay reach ProhibitedApiGuard only while that overlay is active.
 * Show requests are settled by OverlayResolver, which names the overlays that must hide and the
 * playback APIs to prohibit. PiP and headless streams update isPipModeOn, isHeadless and
 * excludedOverlayIds, which the visibility calculations read, and messages between overlays are
 * queued until setUp has attached every view.
 */
package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.overlay.OverlayId
import android.transition.TransitionManager
import android.view.KeyEvent
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.HeadlessModeChangeEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PIPStateChangedEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEventListener
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.config.OrientationMode
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventHandler
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.events.ContainerInputEvent
import com.veltavo.player.ui.common.events.FullscreenChangeEvent
import com.veltavo.player.ui.common.events.OverlayContainerEvent
import com.veltavo.player.ui.common.events.OverlayFocusChangeEvent
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.Dismissable
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.OverlayPriority
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEvent
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.styling.PlayerStyling
import com.veltavo.player.ui.core.view.ParentPlayerContainer
import com.veltavo.player.ui.core.view.PlayerContainerLayout
import com.veltavo.player.ui.core.view.PlayerViewContainer
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.utils.lifecycle.AppForegroundState
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Implements all five callback interfaces so that setUp can hand this one instance to each overlay
 * for every role. Visibility state is split between these fields and OverlayManager's active and
 * pending sets.
 */
internal class OverlayCoordinator(
    private val uiEventPublisher: PlayerEventListener,
    private val overlayEventPublisher: EventHandler,
    private val eventConsumer: PlayerEvents,
    private val overlayPolicyExecutor: OverlayResolver,
    private val overlayRegistry: OverlayManager,
    private val playbackUIMediator: ProhibitedApiGuard,
    private val playerOverlayEventMapper: EventRateTracker,
    private val eventPublisher: EventPublisher,
) : PlayerLifecycleObserver, PlayerCallbacks, ContainerControlCallbacks,
    OverlayMessageHandler, OverlayEventMapper {

    /**
     * These lateinit fields are assigned only in setUp, so a method that reads one of them before
     * setUp throws UninitializedPropertyAccessException.
     */
    private lateinit var parentPlayerContainer: ParentPlayerContainer
    private lateinit var defaultPlayerView: PlayerViewContainer
    private lateinit var supportedUiMode: OrientationMode
    private var isPipModeOn: Boolean = false
    private var isHeadless: Boolean = false
    private var isTelevision: Boolean = false
    /**
     * Stays false until every overlay view has been added; while it is false, handleMessage queues
     * messages instead of delivering them.
     */
    private var isReady: Boolean = false
    /**
     * Overlay ids that stay visible in headless mode; the list is replaced on every headless event
     * and is empty before the first one.
     */
    private var excludedOverlayIds: List<String> = emptyList()

    /**
     * Holds the PiP, playback-state and headless subscriptions made in setUp.
     */
    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Messages received while isReady is false, kept in arrival order.
     */
    private val pendingMessages = ArrayList<OverlayMessage>()

    /**
     * Has to run before the other callbacks are used: it fills the lateinit fields, creates and
     * attaches the overlays, flushes queued messages, then subscribes to the event streams.
     */
    fun setUp(
        playerOverlayCreators: List<OverlayFactory>,
        parentPlayerContainer: ParentPlayerContainer,
        defaultPlayerView: PlayerViewContainer,
        lifecycleObserversManager: LifecycleObserversManager,
        playerConfig: PlayerConfig,
        stylingOverrides: PlayerStyling
    ) {
        supportedUiMode = playerConfig.supportedUiMode
        // The cast throws ClassCastException if the view is not a PlayerContainerLayout.
        val playerContainerLayout = defaultPlayerView as PlayerContainerLayout
        isTelevision = playerContainerLayout.context.isTelevision()
        this.parentPlayerContainer = parentPlayerContainer
        this.defaultPlayerView = defaultPlayerView
        // Overlays can send messages from inside createStyledOverlay; this keeps those messages
        // queued rather than delivered to a half-built overlay list.
        isReady = false

        lifecycleObserversManager.registerObserver(this)

        // Each factory gets this instance as dispatcher, player callbacks, container callbacks and
        // event mapper.
        playerOverlayCreators.map { playerOverlayCreator ->
            playerOverlayCreator.createStyledOverlay(
                playerEvents = eventConsumer,
                messageDispatcher = this,
                playerCallbacks = this,
                containerControlCallbacks = this,
                overlayDispatcher = this,
                stylingOverrides = stylingOverrides
            )
        }
            .sortedWith(OrderComparator())
            .forEachIndexed { priority, overlay ->
                overlayRegistry.register(overlay, priority + 1)
                // Every overlay starts hidden and becomes visible only through a later visibility
                // request.
                overlay.view.isVisible = false
                // The child index equals the registered priority (position plus one). Example:
                // zOrderIndex values 5, null and 2 sort as null, 2, 5 and get priorities 1, 2 and
                // 3. requestPause reuses this index to remove and re-add a view.
                playerContainerLayout.addView(overlay.view, priority + 1)
            }

        // Flush messages queued before all views are attached.
        isReady = true
        // This runs after isReady is set, so handleMessage delivers the queued messages instead of
        // queueing them again.
        flushPendingMessages()

        this.defaultPlayerView.setContainerControlCallbacks(this)

        subscribeToPipState()
        subscribeToPlaybackState()
        subscribeToHeadlessMode()

        // Only the ONLY_FULLSCREEN_LANDSCAPE mode forces an orientation during setup.
        if (playerConfig.supportedUiMode == OrientationMode.ONLY_FULLSCREEN_LANDSCAPE) {
            parentPlayerContainer.setOrientation(SCREEN_ORIENTATION_LANDSCAPE)
        }
    }

    /**
     * Throttles repeated overlay events by event class and sender. An event is passed to the
     * handler and recorded unless isRecentlyShown says the same key has fired too often. In that
     * case the handler is skipped and Show is returned; otherwise the result is Hide.
     */
    override fun mapEvent(event: SenderOverlayEvent): OverlayEvent {
        // A class without a qualified name, such as an anonymous one, falls back to an empty type
        // string, so all such events from one sender share a key.
        val key = OverlayEventKey(
            eventType = event::class.qualifiedName ?: "",
            senderId = event.senderOverlayId
        )
        if (isRecentlyShown(key)) return OverlayEvent.Show
        overlayEventPublisher.handle(event)
        playerOverlayEventMapper.markLatest(key)
        return OverlayEvent.Hide
    }

    override fun handleKeyEvent(event: KeyEvent): Boolean {
        // Because `or` does not short-circuit, every overlay receives the key event even after one
        // has consumed it. Example: results false, true, false give true, and all three overlays
        // saw the key.
        return overlayRegistry.overlayList.fold(false) { isEventConsumed, overlayView ->
            overlayView.onKeyEvent(event) or isEventConsumed
        }
    }

    /**
     * Only logs the request and marks the app as not in the foreground; overlayId appears only in
     * the log text.
     */
    override fun setFocusedOverlay(overlayId: String) {
        PsdkLogger.debug(
            "Overlay $overlayId requested not to destroy player when backgrounded"
        )
        AppForegroundState.setForeground(false)
    }

    override fun requestFullscreen(isFullscreen: Boolean) {
        PsdkLogger.debug(
            "FullscreenChangeEvent: isFullscreen=$isFullscreen is published"
        )
        uiEventPublisher.onEvent(FullscreenChangeEvent(isFullscreen))
    }

    /**
     * Maps both views to their owning overlays. A focus event is published when the overlays
     * differ, and also when neither view belongs to an overlay (both ids null). Moving focus
     * within the same overlay publishes nothing.
     */
    override fun transitionViews(oldView: View?, newView: View?) {
        val oldOverlay = overlayRegistry.findOverlayForView(oldView)
        val newActiveOverlay = overlayRegistry.findOverlayForView(newView)
        if (oldOverlay != newActiveOverlay || (oldOverlay == null && newActiveOverlay == null)) {
            uiEventPublisher.onEvent(
                OverlayFocusChangeEvent(
                    oldFocusedOverlayId = oldOverlay?.id,
                    newFocusedOverlayId = newActiveOverlay?.id
                )
            )
        }
    }

    override fun requestScreenOrientationModeChange(
        orientationMode: Int,
        isFullscreen: Boolean,
        configurationDiff: String
    ) {

        // On a television, any orientation other than ORIENTATION_LANDSCAPE is refused. An
        // already-handled error event is published and nothing changes.
        if (isTelevision && orientationMode != ORIENTATION_LANDSCAPE) {
            eventPublisher.publish(
                PlayerEvent.ErrorEvent(
                    0,
                    exception = OverlayException(
                        "Received configurationDiff:$configurationDiff, " +
                                "orientationMode:$orientationMode on Television, " +
                                "ignoring orientation request"
                    ),
                    isHandled = true,
                    shouldBeReported = true,
                    retryInfo = ErrorRetryInfo(
                        retryType = ErrorRetryType.INTERNAL_RETRY
                    )
                )
            )
            return
        }

        // The event is published in EMBEDDED mode, for landscape when the container is already
        // fullscreen, or for another orientation when requestFullscreen reports success.
        // requestFullscreen is called only when the earlier conditions fail, so a landscape
        // request in a container that is not fullscreen publishes nothing.
        if (supportedUiMode == OrientationMode.EMBEDDED ||
            (orientationMode == ORIENTATION_LANDSCAPE &&
                    parentPlayerContainer.isFullscreen()) ||
            (orientationMode != ORIENTATION_LANDSCAPE &&
                    parentPlayerContainer.requestFullscreen(isFullscreen))
        ) {
            uiEventPublisher.onEvent(ScreenOrientationChangeEvent(orientationMode))
        }
    }

    /**
     * This method and the overlay request methods after it act only while the requesting overlay
     * is active in OverlayManager; otherwise they log a warning and return. Here the action is
     * play().
     */
    override fun requestShow(overlayId: String) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.play()
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Play request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Pauses playback.
     */
    override fun requestDismiss(overlayId: String) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.pause()
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Pause request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Reloads through the guard.
     */
    override fun requestResume(overlayId: String) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.reload()
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Play request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Forwards the id as the audio track to select.
     */
    override fun requestFocusChange(overlayId: String, id: String) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.selectAudioTrack(id)
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Audio track selection request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * A null track id is passed through unchanged to selectTextTrack.
     */
    override fun requestReplaceOverlay(overlayId: String, newTextTrackId: String?) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.selectTextTrack(newTextTrackId)
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Text track selection request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * The seek flag is passed to stopSkip unchanged.
     */
    override fun requestSkipStop(overlayId: String, seek: Boolean) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.stopSkip(seek = seek)
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Skip stop request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Calls skip with the absolute millisecond value.
     */
    override fun requestSeekToMillis(overlayId: String, millis: Long, seekInitiator: SeekInitiator) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.skip(millis, seekInitiator)
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Skip request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Starts a skip by the given millisecond offset.
     */
    override fun requestSeekByMillis(overlayId: String, millis: Long, seekInitiator: SeekInitiator) {
        if (isActiveOverlay(overlayId)) {
            playbackUIMediator.startSkip(millis, seekInitiator)
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Skip start request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Unlike the other requests, this one is not gated on the overlay being active; overlayId is
     * used only by the caller, not here.
     */
    override fun requestPlayContent(
        overlayId: String,
        contentMetadata: ContentMetadata,
        play: Boolean
    ) {
        PsdkLogger.infoTagged(
            TAG,
            "OverlayCoordinator: playbackUIMediator.load" +
                    "(contentMetadata = $contentMetadata, autoPlay = $play)"
        )
        playbackUIMediator.load(
            contentMetadata,
            play
        )
    }

    override fun requestSeekToPosition(
        overlayId: String,
        position: PlaybackPosition,
        seekInitiator: SeekInitiator
    ) {
        // Delegates with requireControls false, so guaranteedPosition is always false on this
        // path.
        requestConditionalSeek(overlayId, position, false, seekInitiator)
    }

    override fun requestConditionalSeek(
        overlayId: String,
        position: PlaybackPosition,
        requireControls: Boolean,
        seekInitiator: SeekInitiator
    ) {
        if (isActiveOverlay(overlayId)) {
            val overlay = overlayRegistry.getOverlay(overlayId)
            // guaranteedPosition is true only when controls are required and the overlay
            // implements Dismissable with isDismissable true; an overlay that is not Dismissable
            // always gets false.
            playbackUIMediator.seek(
                position = position,
                seekInitiator = seekInitiator,
                guaranteedPosition = requireControls && overlay is Dismissable && overlay.isDismissable
            )
        } else {
            PsdkLogger.warnTagged(
                TAG,
                "Seek request is not allowed for the overlay $overlayId, " +
                        "since the overlay is not visible"
            )
        }
    }

    /**
     * Removes the overlay's view at its priority index and re-adds it at the same index, which
     * keeps its place in the stacking order.
     */
    override fun requestPause(overlayId: String) {
        val overlayRecord = overlayRegistry.getRecord(overlayId)
        if (overlayRecord != null) {
            defaultPlayerView.removeViewAt(overlayRecord.priority)
            // The view is shown only when PiP is off, headless mode is off or the overlay is
            // exempt from it, and the overlay is active; if any one fails, it is hidden. Unknown
            // ids do nothing.
            overlayRecord.overlay.view.isVisible =
                (!isPipModeOn && (!isHeadless || isExcludedFromHeadless(overlayRecord.overlay.id)))
                        && isActiveOverlay(overlayRecord.overlay.id)
            defaultPlayerView.addView(overlayRecord.overlay.view, overlayRecord.priority)
        }
    }

    /**
     * Handles show and hide requests. It returns ObjectReasonVisibility when the visibility
     * actually changed and TextReasonVisibility with the requested flag when nothing changed.
     */
    override fun requestSkipStart(overlayId: String, visible: Boolean): OverlayVisibilityState {
        PsdkLogger.debug("requestVisibilityChange(overlayId: $overlayId, visible: $visible)")

        // Clearing the pending entry first keeps this overlay out of the pending list passed to
        // the resolver below.
        overlayRegistry.removePending(overlayId)

        val defaultVisibilityState = OverlayVisibilityState.TextReasonVisibility(visible = visible)

        // Overlay is already in the desired state
        if (overlayRegistry.isActive(overlayId) == visible) {
            return defaultVisibilityState
        }

        // An unknown id returns the default state without publishing anything.
        val overlay = overlayRegistry.getOverlay(overlayId) ?: return defaultVisibilityState

        val overlayVisibilityState = if (!visible) {
            (overlay.transitions.hide as? OverlayPriority.TransitionSpec)?.transition?.let {
                // Starting the delayed transition before the visibility change lets
                // TransitionManager animate that change.
                TransitionManager.beginDelayedTransition(overlay.view, it)
            }
            hideOverlay(overlay)
            // After a hide, the prohibited playback APIs are recomputed from the overlays that are
            // still active.
            overlayPolicyExecutor.allowAll(overlayRegistry.getActiveOverlays()).let {
                playbackUIMediator.setProhibitedApis(it.prohibitedPlaybackApis)
            }
            OverlayVisibilityState.ObjectReasonVisibility(visible = false)
        } else {
            // The overlay is checked against both the active and the pending overlays, so a
            // pending overlay can block it or be listed for hiding.
            val resolutionResult = overlayPolicyExecutor.resolve(
                policy = overlay.config,
                visibleOverlays = overlayRegistry.getActiveOverlays() + overlayRegistry.getPendingOverlays()
            )
            if (resolutionResult.canBeShown) {
                resolutionResult.overlaysToBeHidden.forEach {
                    // Overlays named by the resolver are hidden and also dropped from the pending
                    // set. Ids that OverlayManager does not know are skipped.
                    overlayRegistry.getOverlay(it)?.let { overlayToHide -> hideOverlay(overlayToHide, removePending = true) }
                }
                playbackUIMediator.setProhibitedApis(resolutionResult.prohibitedPlaybackApis)
                (overlay.transitions.show as? OverlayPriority.TransitionSpec)?.transition?.let {
                    TransitionManager.beginDelayedTransition(overlay.view, it)
                }
                updateOverlayVisibility(overlay)
                OverlayVisibilityState.ObjectReasonVisibility(visible = true)
            } else {
                // A refused show changes no view, but it still reaches the prohibited-APIs event
                // below.
                defaultVisibilityState
            }
        }
        // Published on every path that reaches this line, including refusals, but not on the two
        // early returns above.
        uiEventPublisher.onEvent(ProhibitedPlaybackApisChangeEvent(playbackUIMediator.prohibitedPlaybackApis))
        return overlayVisibilityState
    }

    override fun dispatchInputEvent(source: ContainerInputEvent) {
        uiEventPublisher.onEvent(OverlayContainerEvent(source))
    }

    override fun handleMessage(message: OverlayMessage) {
        if (!isReady) {
            // Messages received before the overlays are set up are queued and forwarded once setup completes.
            pendingMessages.add(message)
        } else {
            // Delivers the message to every overlay except its sender whose dependentOverlayIds
            // includes the message topic. Example: overlays A, B and C, where B and C list the
            // topic and C is the sender, means only B receives it.
            overlayRegistry.overlayList
                .filter { it.id != message.senderOverlayId }
                .filter { openOverlay -> openOverlay.dependentOverlayIds.contains(message.topicName) }
                .forEach { openOverlay -> openOverlay.receiveMessage(message) }
        }
    }

    /**
     * Releases the parent container and then every registered overlay.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        parentPlayerContainer.release()
        overlayRegistry.releaseAll()
    }

    private fun flushPendingMessages() {
        // handleMessage appends nothing here because isReady is already true, so the list is
        // cleared only after every queued message has been delivered.
        pendingMessages.forEach { handleMessage(it) }
        pendingMessages.clear()
    }

    private fun subscribeToPipState() {
        eventConsumer.pipStateChangedEventObservable
            .subscribe { onPipStateChanged(it) }
            .addTo(compositeDisposable)
    }

    private fun subscribeToPlaybackState() {
        // A ContentLoadRequestedEvent marks the player view as loaded.
        eventConsumer.playbackStateEventsObservable
            .filter { isLoadedEvent(it) }
            .subscribe { defaultPlayerView.setPlayerLoaded(true) }
            .addTo(compositeDisposable)

        // A PlayerReadyEvent marks the player view as not loaded.
        eventConsumer.playbackStateEventsObservable
            .filter { isUnloadedEvent(it) }
            .subscribe { defaultPlayerView.setPlayerLoaded(false) }
            .addTo(compositeDisposable)
    }

    private fun subscribeToHeadlessMode() {
        eventConsumer.headlessModeChangeEventObservable
            .subscribe { onHeadlessModeChanged(it) }
            .addTo(compositeDisposable)
    }

    private fun onPipStateChanged(event: PIPStateChangedEvent) {
        isPipModeOn = event.isEnabled
        // Entering PiP clears pending overlays and deactivates all of them; leaving PiP
        // reactivates the pending ones before the visibility pass.
        updateOverlays(!isPipModeOn, true)
        PsdkLogger.infoTagged(
            TAG,
            "OverlayCoordinator: pipStateChangedEventObservable isPipModeOn:$isPipModeOn"
        )
    }

    private fun onHeadlessModeChanged(headlessModeChangeEvent: HeadlessModeChangeEvent) {
        isHeadless = headlessModeChangeEvent.isEnabled
        excludedOverlayIds = headlessModeChangeEvent.permittedOverlayIds
        // Headless changes leave the active and pending sets alone and only recompute the
        // visibility of active overlays.
        updateOverlays(!isHeadless, false)
    }

    /**
     * Changes the pending and active sets in OverlayManager only when updatePendingOverlays is
     * true. It then walks the active overlays and hides or re-evaluates each one that is not
     * exempt from headless mode.
     */
    private fun updateOverlays(
        isVisible: Boolean,
        updatePendingOverlays: Boolean
    ) {
        if (updatePendingOverlays) {
            if (isVisible) {
                overlayRegistry.activatePending()
            } else {
                overlayRegistry.clearPending()
                overlayRegistry.deactivateAll()
            }
        }

        overlayRegistry.getActiveOverlays()
            .forEach {
                // Overlays exempt from headless mode are skipped entirely, even when PiP is on,
                // and keep their current view state.
                if (!isExcludedFromHeadless(it.id)) {
                    if (isPipModeOn || isHeadless) {
                        hideOverlay(it)
                    } else {
                        updateOverlayVisibility(it)
                    }
                }
            }
    }

    /**
     * True only when a record exists, its latest event is less than THRESHOLD_MS old, and its
     * count exceeds MAX_EVENT_THRESHOLD. Example: a count of 51 with the last event 150 ms ago
     * gives true; a count of 50, or an event 250 ms ago, gives false.
     */
    private fun isRecentlyShown(eventKey: OverlayEventKey): Boolean {
        val record = playerOverlayEventMapper.recordEvent(eventKey)
        return record != null && System.currentTimeMillis() - record.latestEventTime < THRESHOLD_MS && record.count > MAX_EVENT_THRESHOLD
    }

    /**
     * Visible means PiP is off and either headless mode is off or the overlay is exempt from it.
     * Example: headless on, overlay not exempt, PiP off gives false.
     */
    private fun updateOverlayVisibility(overlay: Overlay) {
        val isVisible = !isPipModeOn && (!isHeadless || isExcludedFromHeadless(overlay.id))
        (overlay.transitions.show as? OverlayPriority.HideAnimation)?.start { setOverlayVisible(overlay, isVisible) }
            ?: run {
                overlay.view.isVisible = isVisible
                // With PiP on, isVisible is false, yet the overlay is still activated and reported
                // as visible.
                if (isPipModeOn || isVisible) {
                    overlayRegistry.activate(overlay.id)
                    uiEventPublisher.onEvent(OverlayVisibilityChangeEvent(overlay.id, true))
                }
            }
    }

    /**
     * As in updateOverlayVisibility, an animated hide only hides the view when the animation
     * completes. The pending removal, deactivation and event happen only without a HideAnimation.
     */
    private fun hideOverlay(overlay: Overlay, removePending: Boolean = false) {
        (overlay.transitions.hide as? OverlayPriority.HideAnimation)?.start { hideOverlayView(overlay) }
            ?: run {
                overlay.view.isVisible = false
                if (removePending) {
                    overlayRegistry.removePending(overlay.id)
                }
                overlayRegistry.deactivate(overlay.id)
                uiEventPublisher.onEvent(OverlayVisibilityChangeEvent(overlay.id, false))
            }
    }

    private fun setOverlayVisible(overlay: Overlay, isVisible: Boolean) {
        overlay.view.isVisible = isVisible
    }

    private fun hideOverlayView(overlay: Overlay) {
        setOverlayVisible(overlay, false)
    }

    /**
     * Looks up the ids from the latest headless event; the list is empty, so nothing matches,
     * until one arrives.
     */
    private fun isExcludedFromHeadless(overlayId: String): Boolean {
        return excludedOverlayIds.contains(overlayId)
    }

    private fun isActiveOverlay(overlayId: String): Boolean {
        return overlayRegistry.isActive(overlayId)
    }

    private fun isLoadedEvent(playerEvent: PlayerEvent) = playerEvent is PlayerEvent.ContentLoadRequestedEvent

    private fun isUnloadedEvent(playerEvent: PlayerEvent) = playerEvent is PlayerEvent.PlayerReadyEvent

    companion object {
        private const val TAG = "OverlayCoordinator"

        /**
         * These values are compared with the orientationMode argument or passed to setOrientation
         * exactly as written.
         */
        private const val SCREEN_ORIENTATION_LANDSCAPE = 6
        private const val ORIENTATION_LANDSCAPE = 2

        private const val MAX_EVENT_THRESHOLD = 50 // The maximum number of events within 200ms
        private const val THRESHOLD_MS = 200L // Time in milliseconds
    }

    /**
     * Sorts by zOrderIndex in ascending order. compareValues puts null before any value, and
     * sortedWith is stable, so equal indices keep their factory order.
     */
    private class OrderComparator : Comparator<Overlay> {
        override fun compare(overlay: Overlay?, otherOverlay: Overlay?): Int {
            return compareValues(overlay?.zOrderIndex, otherOverlay?.zOrderIndex)
        }
    }
}
