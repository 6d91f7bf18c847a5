/*
 * Bridges player and overlay events to analytics. The class keeps the current content item, the
 * active timeline range, an ad click-through URL, a scrubbing flag and an internal name, and
 * sendComponentEvent folds them into one PlayerEventModel whenever a user action maps to an
 * ElementType. Range changes update currentRange, which decides whether the item type is reported
 * as "ad". They also start or cancel the coroutine that loads an ad's click-through URL. Player
 * events dispatch tracker events only while contentItem is set, and error overlay actions become
 * click events through EventTracker.
 */
package com.veltavo.tve.eventmanager

import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.utils.ScreenLoadTimer
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Video2
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.overlay.trackselection.events.TrackSelectionEvent
import com.veltavo.player.overlay.trackselection.events.TrackSelectionUserEvent
import com.veltavo.player.skipsection.overlay.events.SkipSectionAction
import com.veltavo.player.skipsection.overlay.events.SkipSectionEvent
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsAction
import com.veltavo.player.ui.overlay.playercontrols.events.PlayerControlsEvent
import com.veltavo.player.ui.overlay.upnext.events.UpNextEvent
import com.veltavo.player.ui.overlay.upnext.events.OverlayAction as UpNextOverlayInteractionAction
import com.veltavo.tve.data.reporting.ErrorEventReporter
import com.veltavo.tve.eventmanager.componenteventtriggers.PlayerEventModel
import com.veltavo.tve.eventmanager.componenteventtriggers.VideoPlayerEventListener
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.extensions.empty
import com.veltavo.tve.player.overlay.error.ErrorOverlayAction
import com.veltavo.tve.player.overlay.error.ErrorOverlayEvent
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType
import com.ralranex.adtech.ad.ui.event.AdActionEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class ContentEventManager : KoinComponent {
    /**
     * Created lazily, on the first trackPlayerErrorPage call.
     */
    private val screenLoadTimer by lazy { ScreenLoadTimer() }
    /**
     * While this is null, onPlayerEvent and the ad-start dispatch do nothing, and component events
     * carry a null id and a null type unless an ad break is active.
     */
    var contentItem: ContentItem? = null
    /**
     * sendComponentEvent reads this, so sendInternalNameEvent must run before any event path
     * reaches it; otherwise the lateinit access throws UninitializedPropertyAccessException.
     */
    lateinit var internalName: String
    /**
     * Lets only the first scrub action of a scrub gesture be reported, until ScrubEndAction clears
     * the flag.
     */
    private var isScrubbing: Boolean = false

    /**
     * Koin's inject delegate resolves these lazily on first access, not at construction.
     */
    val componentTriggers: VideoPlayerEventListener by inject()
    val baseTracker: TrackerRegistry by inject()
    val reportingService: ErrorEventReporter by inject()
    private val eventTracker: EventTracker by inject()

    /**
     * Replaced on every range change and read only by isInAdBreak.
     */
    private var currentRange: Range? = null

    /**
     * Gates only onMediaAction; overlay and player-controls events are sent whether or not this is
     * set.
     */
    var mediaEventsEnabled: Boolean = false

    var currentAsset: Video2? = null
    /**
     * Sent with every component event; it holds the last loaded ad URL until a range end resets it
     * to empty.
     */
    private var clickThroughUrl: String = String.empty()
    private var clickThroughJob: Job? = null

    fun triggerContentEvent(item: ContentItem) {
        componentTriggers.triggerVideoPlayerStartClickEvent(item)
    }

    /**
     * Records [name] as the internal name the player events carry; with an [element], the
     * component event for it is sent at once.
     */
    fun sendInternalNameEvent(name: String, element: ElementType?) {
        internalName = name
        element?.let { sendComponentEvent(it) }
    }

    fun sendCastEvent(itemId: String, type: CastType?) {
        componentTriggers.triggerCastEvent(itemId, type)
    }

    fun loadClickThroughUrl(ad: LinearAd) {
        // The ad data is read on a coroutine, so clickThroughUrl stays at its earlier value until
        // the read finishes; the read is cancelled when the range ends.
        clickThroughJob = CoroutineScope(Dispatchers.Main).launch {
            // A null URL from the ad data leaves the previous value in place; each call opens a
            // new main-thread scope and keeps only the latest job for cancellation.
            ad.getData().clickThroughUrl?.let { clickThroughUrl = it }
        }
    }

    /**
     * Null or non-ad ranges give false, so the "ad" type applies only while the active range's
     * parent is an AdBreak.
     */
    private fun isInAdBreak() = currentRange?.parent is AdBreak

    fun handleErrorOverlayAction(action: ErrorOverlayAction) {
        // Each action kind fixes its own target and element: PrimaryAction points back to the
        // referring screen as a back-button click, RetryAction points to login as a provider-link
        // click, and ShowAction stays on the current screen as a retry click.
        eventTracker.trackClickEvent(
            ClickEventPayload(
                targetScreen = when (action) {
                    is ErrorOverlayAction.PrimaryAction -> eventTracker.getScreenInfo().referringScreenName
                    is ErrorOverlayAction.RetryAction -> BrowseSource.LOGIN.value
                    is ErrorOverlayAction.ShowAction -> eventTracker.getScreenInfo().screenName
                },
                element = when (action) {
                    is ErrorOverlayAction.PrimaryAction -> ElementType.BACKBUTTON.value
                    is ErrorOverlayAction.RetryAction -> ElementType.LINK_TV_PROVIDER.value
                    is ErrorOverlayAction.ShowAction -> ElementType.RETRY.value
                },
                targetText = when (action) {
                    is ErrorOverlayAction.PrimaryAction -> action.label
                    is ErrorOverlayAction.RetryAction -> action.label
                    is ErrorOverlayAction.ShowAction -> action.label
                },
            )
        )
    }

    fun onRangeChanged(rangeChangeEvent: ActiveRangeChangeEvent) {
        // Stored before branching, so isInAdBreak reflects the new range even when neither branch
        // applies, for example the start of a non-ad range.
        currentRange = rangeChangeEvent.range
        when {
            rangeChangeEvent.range is LinearAd && rangeChangeEvent.atRangeStart -> {
                loadClickThroughUrl(rangeChangeEvent.range)
                contentItem?.apply {
                    baseTracker.dispatch(EventFactory.createAdStarted(collectionItem = this))
                }
            }
            // Any range end, ad or not, cancels a pending URL read and clears the URL, so an
            // unfinished read cannot set it after the ad is over.
            !rangeChangeEvent.atRangeStart -> {
                clickThroughJob?.cancel()
                clickThroughUrl = String.empty()
            }
        }
    }

    fun onMediaAction(event: PlaybackEvent) {
        if (mediaEventsEnabled) {
            when (event) {
                // Only Play and Pause are reported; every other playback event is only logged.
                PlaybackEvent.Play -> sendComponentEvent(ElementType.PLAY)
                PlaybackEvent.Pause -> sendComponentEvent(ElementType.PAUSE)
                else -> {
                    Timber.d("No media action")
                }
            }
        }
    }

    fun onOverlayEvent(overlayEvents: SenderOverlayEvent) {
        when (overlayEvents) {
            is UpNextEvent -> {
                // The action is cast, so an UpNextEvent whose action is of another type throws
                // ClassCastException. Overlay events of types not listed here are ignored.
                onUpNextAction(overlayEvents.action as UpNextOverlayInteractionAction)
            }
            is PlayerControlsEvent -> {
                onPlayerControlsEvent(overlayEvents)
            }
            is SkipSectionEvent -> {
                sendComponentEvent(overlayEvents.mapSkipSectionAction())
            }
            is TrackSelectionUserEvent -> {
                sendComponentEvent(overlayEvents.mapTrackSelectionAction())
            }
            is AdActionEvent -> {
                // Any ad action event is reported as a learn-more click, whatever the action was.
                sendComponentEvent(ElementType.LEARNMORE)
            }
            is ErrorOverlayEvent -> {
                handleErrorOverlayAction(overlayEvents.action as ErrorOverlayAction)
            }
        }
    }

    fun onPlayerEvent(playerEvents: PlayerEvent) {
        contentItem?.let { item ->
            when (playerEvents) {
                is PlayerEvent.StreamLoadedEvent -> {
                    // A loaded stream always sends the with-user event, and sends the view event
                    // only when the item's video is marked trackable; a null video counts as not
                    // trackable.
                    baseTracker.dispatch(EventFactory.createCollectionItemWithUserEvent(collectionItem = item))
                    if (item.video?.isTrackable == true) {
                        baseTracker.dispatch(EventFactory.createCollectionItemViewEvent(collectionItem = item))
                    }
                }
                is PlayerEvent.PlayerReleasedEvent ->
                    baseTracker.dispatch(EventFactory.createCollectionItemWithLoginEvent(collectionItem = item))
                is PlayerEvent.ErrorEvent -> {
                    // Errors are reported even though they produce no tracker dispatch.
                    reportingService.reportError(playerEvents)
                }
                else -> (Timber.d("No Event tracked"))
            }
        }
    }

    fun onPlayerControlsEvent(event: PlayerControlsEvent) {
        when (event.action) {
            is PlayerControlsAction.ScrubAction -> {
                // Example: Scrub, Scrub, Scrub, ScrubEnd sends one SCRUB event; a later Scrub
                // sends another.
                if (!isScrubbing) {
                    sendComponentEvent(event.mapPlayerControlsAction())
                }
                isScrubbing = true
            }
            is PlayerControlsAction.ScrubEndAction -> {
                isScrubbing = false
            }
            else -> sendComponentEvent(event.mapPlayerControlsAction())
        }
    }

    fun onUpNextAction(action: UpNextOverlayInteractionAction) {
        when (action) {
            is UpNextOverlayInteractionAction.Play -> {
                sendComponentEvent(ElementType.ENDCARD)
            }
            is UpNextOverlayInteractionAction.Dismiss -> {
                // Dismiss goes through triggerComponentClick directly, so it carries none of the
                // id, asset or URL fields that sendComponentEvent adds.
                componentTriggers.triggerComponentClick(ElementType.CANCEL)
            }
            is UpNextOverlayInteractionAction.Cancel -> {
                componentTriggers.triggerCastStop()
            }
        }
    }

    /**
     * Maps each control action to the element reported for it; any action not listed gives NONE.
     */
    fun PlayerControlsEvent.mapPlayerControlsAction() = when (action) {
        PlayerControlsAction.PlayAction -> ElementType.PLAY
        PlayerControlsAction.PauseAction -> ElementType.PAUSE
        PlayerControlsAction.CaptionsAction, PlayerControlsAction.MuteAction -> ElementType.FORWARD
        PlayerControlsAction.SkipBackAction, PlayerControlsAction.SkipForwardAction -> ElementType.REWIND
        PlayerControlsAction.RewindAction, PlayerControlsAction.ForwardAction -> ElementType.SKIPFWD
        PlayerControlsAction.CloseAction -> ElementType.CLOSE
        PlayerControlsAction.FullscreenAction -> ElementType.FULLSCREEN
        PlayerControlsAction.ScrubAction -> ElementType.SCRUB
        PlayerControlsAction.TrackSelectionAction -> ElementType.COMBINED_TRACK_SELECTION
        PlayerControlsAction.PlayButtonAction -> ElementType.PLAYBUTTON
        else -> ElementType.NONE
    }

    /**
     * Only Dismiss and Show have elements here; other skip-section actions give NONE.
     */
    fun SkipSectionEvent.mapSkipSectionAction() = when (action) {
        SkipSectionAction.Dismiss -> ElementType.SKIPINTRO
        SkipSectionAction.Show -> ElementType.SKIPRECAP
        else -> ElementType.NONE
    }

    /**
     * Actions not listed give NONE, which is still sent as a component event.
     */
    fun TrackSelectionUserEvent.mapTrackSelectionAction() = when (action) {
        TrackSelectionEvent.HideAction -> ElementType.SELECTAUDIO
        TrackSelectionEvent.SelectAction -> ElementType.CLOSEDCAPTION
        TrackSelectionEvent.ShowAction -> ElementType.CROSS_BUTTON
        else -> ElementType.NONE
    }

    fun sendComponentEvent(element: ElementType) {
        // The id comes from the listener's lookup on the current item and stays null without one.
        val ciId: String? = contentItem?.let { componentTriggers.getItemId(it) }
        // The ad check comes first, so during an ad break the type is "ad" even with no content
        // item; otherwise it is the item's title, or null.
        val ciType: String? = when {
            isInAdBreak() -> "ad"
            contentItem != null -> contentItem?.let { componentTriggers.getItemTitle(it) }
            else -> null
        }

        // Every component event passes through here, so the URL and internal name it carries are
        // whatever the range handlers and sendInternalNameEvent last stored.
        componentTriggers.onCastEvent(
            PlayerEventModel(
                ciId,
                element,
                currentAsset,
                ciType,
                clickThroughUrl,
                internalName,
            ),
        )
    }

    fun trackPlayerErrorPage() {
        // Both timings come from the same lazily created timer and are sent with the
        // player-error-page source as a browse event.
        val contentLoadTime: Long = screenLoadTimer.contentLoadTime
        val screenPaintTime: Long = screenLoadTimer.getScreenPaintTime()
        eventTracker.trackBrowseEvent(
            BrowseEventModel(
                BrowseSource.PLAYER_ERROR_PAGE.value,
                contentLoadTime,
                screenPaintTime,
            ),
        )
    }
}
