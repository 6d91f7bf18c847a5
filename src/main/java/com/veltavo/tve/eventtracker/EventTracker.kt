package com.veltavo.tve.eventtracker

import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.eventtracker.authentication.handler.AuthenticationEventHandler
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventData
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.browse.handler.BrowseEventHandler
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.handler.ClickEventHandler
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.GetBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.SetScreenNameUseCase
import com.veltavo.tve.eventtracker.di._initResult
import com.veltavo.tve.eventtracker.error.handler.ErrorEventHandler
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.eventtracker.impression.handler.ImpressionHandler
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload
import com.veltavo.tve.eventtracker.plugin.PluginInitializer
import com.veltavo.tve.eventtracker.search.handler.SearchEventHandler
import com.veltavo.tve.eventtracker.search.model.SearchModel
import com.veltavo.tve.eventtracker.state.handler.StateEventHandler
import com.veltavo.tve.eventtracker.state.model.StateEventPayload
import com.veltavo.tve.eventtracker.userprofile.handler.UserProfileEventHandler
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent
import com.veltavo.tve.eventtracker.videoplayer.handler.VideoPlayerEventHandler
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel
import com.veltavo.android.events.payloads.VideoPlayerPayload
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The one entry the screens use to send analytics events: each call goes to the handler of its
 * event module, which builds the payload with the current screen info and hands it to the event
 * plugin that registerWithViewTracker installed. The event modules are loaded on first use.
 */
class EventTracker : KoinComponent {

    init {
        _initResult
    }

    private val pluginInitializer: PluginInitializer by inject()
    private val clickHandler: ClickEventHandler by inject()
    private val browseHandler: BrowseEventHandler by inject()
    private val impressionHandler: ImpressionHandler by inject()
    private val searchHandler: SearchEventHandler by inject()
    private val errorHandler: ErrorEventHandler by inject()
    private val stateHandler: StateEventHandler by inject()
    private val videoPlayerHandler: VideoPlayerEventHandler by inject()
    private val userProfileHandler: UserProfileEventHandler by inject()
    private val authenticationHandler: AuthenticationEventHandler by inject()
    private val getScreenInfoUseCase: GetScreenInfoUseCase by inject()
    private val setScreenNameUseCase: SetScreenNameUseCase by inject()
    private val getBrowseInfoUseCase: GetBrowseInfoUseCase by inject()
    private val discoveryEventTracker: DiscoveryEventTracker by inject()
    private val saveBrowseInfoUseCase: SaveBrowseInfoUseCase by inject()

    /** The analytics session the events are sent under. */
    val session: DiscoveryEventTracker
        get() = discoveryEventTracker

    /** Makes the given tracker the plugin every event is sent to, for the given network. */
    fun registerWithViewTracker(tracker: DiscoveryEventTracker, flavorNetwork: String) =
        pluginInitializer.initializePlugin(tracker, flavorNetwork)

    fun trackClickEvent(payload: ClickEventPayload) = clickHandler.trackClickEvent(payload)

    /** Sends the events queued so far at once (before the app leaves the splash screen). */
    fun flushEvents() = discoveryEventTracker.flushEvents()

    fun trackBrowseEvent(model: BrowseEventModel) = browseHandler.handleEvent(model)

    /** Keeps [info] as the browse info of the screen it names (its key), for the events that follow. */
    fun trackBrowseEvent(info: BrowseEventInfo) = saveBrowseInfoUseCase.saveBrowseInfo(info)

    fun trackImpression(payload: ImpressionEventPayload) = impressionHandler.trackImpression(payload)

    fun trackSearch(model: SearchModel) = searchHandler.trackSearchEvent(model)

    fun trackError(payload: ErrorEventPayload) = errorHandler.trackError(payload)

    fun trackStateEvent(payload: StateEventPayload) = stateHandler.trackStateEvent(payload)

    fun trackVideoPlayerEvent(model: VideoPlayerEventModel) = videoPlayerHandler.handleEvent(model)

    /** The next video was cancelled before it started: a video-player exit-before-start event. */
    fun trackCastStop() = trackVideoPlayerEvent(
        VideoPlayerEventModel(videoId = null, actionType = VideoPlayerPayload.ActionType.EXIT_BEFORE_START, castType = null)
    )

    internal fun trackUserProfileEvent(event: UserProfileEvent) = userProfileHandler.trackEvent(event)

    fun trackAuthentication(data: AuthenticationEventData) = authenticationHandler.handle(
        AuthenticationEventPayload(actionType = data.actionType, affiliateID = data.authProviderId)
    )

    /** A screen shown without a browse event still becomes the current screen of later events. */
    fun trackScreenView(screenName: String) = setScreenNameUseCase.setScreenName(screenName)

    /** The current screen and what led to it: the last click's element, location and screen. */
    fun getScreenInfo(): ScreenInfoModel = getScreenInfoUseCase()

    /** The current screen's info when it was reached through the given URI, else null. */
    fun findScreenInfo(screenUri: String): ScreenInfoModel? = getScreenInfo().takeIf { it.screenUri == screenUri }

    /** What the last browse event of the named screen was about (content, collection). */
    fun getBrowseInfo(screenName: String): BrowseEventInfo? = getBrowseInfoUseCase.getBrowseInfo(screenName)
}
