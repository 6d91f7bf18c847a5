/*
 * Drives one local player and an optional cast sender, sending each content load to whichever is
 * active and reporting UI signals through shared flows and a LiveData. initPlayer runs first: it
 * keeps a cast controller when one is offered and, unless that controller is already casting,
 * builds the local player once and subscribes to its event streams. Content enters through
 * initPlayerContent and playContent, while playVideo and playLiveChannel turn a video or channel
 * into content metadata with a start position for loadMetadata. The player, the destroyed flag and
 * the casting flag are shared by all of these, and releasePlayer ends the player's life until
 * initPlayer builds a new one.
 */
package com.veltavo.tve.player.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.player.castsender.CastSenderController
import com.veltavo.player.common.core.Player2
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PIPStateChangedEvent as PipStateChangedEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.SenderOverlayEvent
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.tve.domain.usecases.PipConfigUseCase
import com.veltavo.tve.domain.usecases.UserTokenUseCase
import com.veltavo.tve.eventmanager.ContentEventManager
import com.veltavo.tve.extensions.isLiveOrUpcoming
import com.veltavo.tve.player.CastSenderProvider
import com.veltavo.tve.player.PlayerFactory
import com.veltavo.tve.player.helper.WorkScheduler
import com.veltavo.tve.player.mapper.AnalyticsMetadataMapper
import com.veltavo.tve.player.mapper.ContentMetadataMapper
import com.veltavo.tve.player.mapper.PlayerEventMapper as PlayerContentMapper
import com.veltavo.tve.player.model.PlaybackState
import com.veltavo.tve.player.model.PlayerContent
import com.veltavo.tve.player.model.PlayerContentWithInitData
import com.veltavo.tve.player.model.PlayerInitParams
import com.veltavo.tve.player.model.PlayerInitialisationData
import com.veltavo.tve.player.model.AdState as PlayerUiState
import com.veltavo.tve.player.reducer.PlaybackAction
import com.veltavo.tve.player.reducer.PlaybackReducer
import com.veltavo.tve.player.reducer.MediaAction as PlayerUiAction
import com.veltavo.tve.player.reducer.PlayerReducer as PlayerUiReducer
import com.veltavo.tve.player.ui.PlayerContainer
import com.veltavo.tve.player.userpreferences.PlayerUserPreferencesMapper
import com.veltavo.tve.player.userpreferences.UserPreferencesRepository
import com.veltavo.tve.ui.components.mappers.toHeroContentModel
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * Koin supplies the dependencies below through inject, which resolves each one lazily on first
 * access.
 */
class PlayerViewModel : ViewModel(), KoinComponent {

    /**
     * Built by initPlayer through the factory; the isInitialized and destroyed checks below decide
     * whether a call may reach it.
     */
    private lateinit var player: Player2
    /**
     * Updated by the cast callback passed in initPlayer; while true, onVideoChanged only signals
     * the UI and does not emit the video.
     */
    private var casting = false
    /**
     * Fed by setPosition and setLastPosition; seekForward and seekBackward use these values as
     * bounds for a skip of 10000.
     */
    private var position: Long = 0
    private var lastPosition: Long = 0
    /**
     * Set by releasePlayer and cleared by initPlayer when it builds a replacement player.
     */
    private var destroyed: Boolean = false
    private var ready: Boolean = false
    /**
     * The video last passed to playVideo or onVideoChanged; reloadVideo replays it.
     */
    var video: Video2? = null
    /**
     * Set only by setCurrentVideo, which also mirrors it into the event manager.
     */
    var currentVideo: Video2? = null
    private var castSender: CastSenderController? = null
    private var pictureInPicture: Boolean = false

    /**
     * These shared flows use the default settings: no replay and no extra buffer. An emit made
     * while no one is collecting is dropped, and with collectors it suspends until each one takes
     * the value. That is why each emit runs inside a launched coroutine.
     */
    val playerContentChannel = MutableSharedFlow<PlayerContentWithInitData>()
    val videoChannel = MutableSharedFlow<Video2>()
    val uiChannel = MutableSharedFlow<Boolean>()
    val loadingChannel = MutableSharedFlow<Boolean>()
    val idleChannel = MutableSharedFlow<Boolean>()

    /**
     * observeLunaStatus writes this after each login state change.
     */
    private val mutableStatus = MutableLiveData<Availability>()
    val status: LiveData<Availability> = mutableStatus

    /**
     * Holds the Rx subscriptions and is disposed in onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Kept so that a repeated observeLunaStatus can remove, and so dispose, the previous
     * subscription before adding a new one.
     */
    private var lunaStatusDisposable: Disposable? = null
    /**
     * Only one content initialisation runs at a time; initPlayerContent cancels the previous job.
     */
    private var playerContentJob: Job? = null

    val playerBuilder: PlayerFactory by inject()
    val contentMetadataMapper: AnalyticsMetadataMapper by inject()
    val channelMetadataMapper: ContentMetadataMapper by inject()
    val userPreferences: UserPreferencesRepository by inject()
    val settings: PlayerUserPreferencesMapper by inject()
    val presenter: NextUpPresenter by inject()
    val eventManager: ContentEventManager by inject()
    val castSenderFactory: CastSenderProvider by inject()
    val playerHelper: WorkScheduler by inject()
    val checkAccessUseCase: PipConfigUseCase by inject()
    private val lunaSdk: LunaComponent by inject()
    val playerContentMapper: PlayerContentMapper by inject()
    val playerReducer: PlaybackReducer by inject()
    val playerStore: PlayerUiReducer by inject()
    val navigator: LoginFeature by inject()
    val videoUseCase: UserTokenUseCase by inject()

    fun observePlayerState(): Flow<PlayerUiState> = playerStore.state
    fun isReady() = ready

    /** The error overlay's visibility sets this flag (UiEventCollector). */
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    /** Pauses the local player, if one has been built. */
    fun pause() {
        if (::player.isInitialized && !destroyed) {
            player.pause()
        }
    }

    /**
     * Calls syncPlayingFlag first, then destroys the player, the factory and the presenter before
     * setting the flag, so a second call does nothing. If the player reports it was already
     * destroyed, the factory is still destroyed and the flag still set, so a later initPlayer
     * builds a fresh player.
     */
    fun releasePlayer() {
        syncPlayingFlag()
        try {
            if (!destroyed) {
                if (::player.isInitialized) {
                    player.destroy()
                }
                playerBuilder.destroy()
                presenter.release()
                destroyed = true
            }
        } catch (ignored: PlayerAlreadyDestroyedException) {
            playerBuilder.destroy()
            destroyed = true
        }
    }

    /**
     * Runs later on the main dispatcher. In picture-in-picture it asks the UI to react through
     * uiChannel; otherwise it switches the SDK's picture-in-picture feature off.
     */
    fun syncPlayingFlag() {
        viewModelScope.launch (Dispatchers.Main){
            if (pictureInPicture) {
                uiChannel.emit(true)
            } else {
                lunaSdk.pictureInPictureFeature.setPipEnabled(false)
            }
        }
    }

    fun setIdleFlag() {
        viewModelScope.launch (Dispatchers.Main){
            idleChannel.emit(true)
        }
    }

    /**
     * The collection is tied to viewModelScope, so it lasts until the ViewModel is cleared.
     */
    fun observeActiveRangeChanges(events: Observable<ActiveRangeChangeEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            events.asFlow().collectLatest { }
        }
    }

    fun observeProgress(): Flow<PlaybackState> = playerReducer.state

    fun seekForward() {
        // Example: with position 60000 and lastPosition 45000 the gap is 15000, which is above
        // 10000, so the player skips forward 10000. A gap of 8000 leaves playback where it is.
        if (position - lastPosition > 10000L) {
            player.skip(10000L)
        }
    }

    /**
     * The flag is stored even before a player exists, because syncPlayingFlag reads it; the player
     * itself only hears of the change once built.
     */
    fun setPictureInPicture(pipEnabled: Boolean) {
        pictureInPicture = pipEnabled
        if (::player.isInitialized) {
            player.setPictureInPictureModeEnabled (pipEnabled)
        }
    }

    /**
     * Resets both reducers, then builds initialisation data for every preferences value and emits
     * it together with the content. Cancelling the previous job stops an earlier call from still
     * emitting for its own content when preferences change.
     */
    fun initPlayerContent(playerContent: PlayerContent){
        val videoOrNull = playerContent.videoOrNull()
        var initData: PlayerInitialisationData? = null
        playerContentJob?.cancel()
        playerContentJob = viewModelScope.launch (Dispatchers.Main) {
            playerReducer.dispatch(PlaybackAction.PlaybackResetAction)
            playerStore.dispatch(PlayerUiAction.MediaResetAction)
            try {
                userPreferences.getUserPreferences().asFlow().collectLatest { preferences ->
                    initData = PlayerInitialisationData(settings.map(preferences), videoOrNull, false, videoUseCase.userId)
                    emitPlayerContent(playerContent, initData)
                }
            } catch (e: Exception) {
                // Rethrown so that a cancelled job, from a newer call or from clearing the
                // ViewModel, does not fall through to the default-data emission below.
                if (e is CancellationException) throw e
                // Fall back to default initialisation data when preferences cannot be read
                initData = PlayerInitialisationData(null, videoOrNull, true, videoUseCase.userId)
                emitPlayerContent(playerContent, initData)
            }
        }
    }

    /**
     * Reads one state value from the playback reducer: Playing pauses, and any other state calls
     * play.
     */
    fun togglePlayPause() {
        viewModelScope.launch (Dispatchers.Main) {
            if (observeProgress().first() == PlaybackState.Playing) {
                player.pause()
            } else {
                player.play()
            }
        }
    }

    /**
     * Both callers in initPlayerContent pass initialisation data they have just built, so the
     * non-null assertion holds for them.
     */
    fun emitPlayerContent(playerContent: PlayerContent, initData: PlayerInitialisationData?) {
        viewModelScope.launch(Dispatchers.Main) {
            playerContentChannel.emit(PlayerContentWithInitData(playerContent, initData!!))
        }
    }

    /**
     * Goes back through playVideo, so the start position is worked out again from the video's
     * viewing history or live status.
     */
    fun reloadVideo() {
        if (::player.isInitialized && !destroyed) {
            video?.let { playVideo(it) }
        }
    }

    /**
     * The event manager always gets the asset. The flow emission and the internal-name event
     * happen only when sendEvent is true and a video is present.
     */
    fun setCurrentVideo(sendEvent: Boolean, video: Video2?) {
        currentVideo = video
        eventManager.currentAsset = video
        if (sendEvent && video != null) {
            viewModelScope.launch(Dispatchers.Main) {
                videoChannel.emit(video)
                video.internalName?.let { eventManager.sendInternalNameEvent(it, null) }
            }
        }
    }

    /**
     * The video is stored in both cases, so a later reloadVideo uses it even if it arrived while
     * casting.
     */
    fun onVideoChanged(video: Video2?) {
        this@PlayerViewModel.video = video
        if (casting) {
            viewModelScope.launch(Dispatchers.Main) {
                uiChannel.emit(true)
            }
        } else {
            this@PlayerViewModel.video?.let {
                viewModelScope.launch(Dispatchers.Main) {
                    videoChannel.emit(it)
                }
            }
        }
    }

    /**
     * The player's skip to the next video, at the end of the current one or at once: the next
     * video is handled as a video change.
     */
    fun skipToNextCallback(afterCurrent: Boolean, video: Video2?) {
        onVideoChanged(video)
    }

    /**
     * The content the player loaded came from [item]: the player's component events name it.
     */
    fun onContentLoaded(item: ContentItem?) {
        eventManager.contentItem = item
    }

    fun updateVideoDetails(video: Video2, item: ContentItem?) {
        item?.let { presenter.setContent(toHeroContentModel(it, video)) }
    }

    /**
     * Both a failed result and a thrown exception leave the feature disabled or unchanged, never
     * enabled.
     */
    fun loadAccessCheck() {
        viewModelScope.launch(Dispatchers.Main) {
            kotlin.runCatching {
                checkAccessUseCase.isPipEnabled().fold(
                    onSuccess = { lunaSdk.pictureInPictureFeature.setPipEnabled(it) },
                    onFailure = { lunaSdk.pictureInPictureFeature.setPipEnabled(false) }
                )
            }
        }
    }

    /**
     * The callbacks in the parameters connect the player back to this ViewModel: UI refresh,
     * next-video skip, casting state and sign-in navigation. If the cast controller is already
     * casting, only the idle flag is raised and no local player is built. Otherwise a player is
     * built only when none exists or the last one was destroyed, so repeated calls reuse it.
     */
    fun initPlayer(
        playerInitData: PlayerInitialisationData,
        lifecycleOwner: LifecycleOwner,
        playerContainer: PlayerContainer,
        screenName: String?,
        mediaRouteButton: MediaRouteButton?,
        autoPlay: Boolean
    ) {
        val initParams = PlayerInitParams(
            playerInitData,
            lifecycleOwner,
            playerContainer,
            screenName,
            autoPlay,
            { viewModelScope.launch(Dispatchers.Main) { uiChannel.emit(true) } },
            ::skipToNextCallback,
            { isCasting: Boolean -> setCasting(isCasting) },
            { navigator.navigate(playerContainer.context, ScreenState.Default) },
            mediaRouteButton
        )
        // A null controller leaves any earlier castSender in place.
        val controller = castSenderFactory.createCastSenderController(initParams)
        if (controller != null) {
            castSender = controller
            if (controller.isCasting) {
                setIdleFlag()
                return
            }
        }
        if (!::player.isInitialized || destroyed) {
            destroyed = false
            player = playerBuilder.createPlayer(initParams)
            initPlayerListeners()
            loadAccessCheck()
        }
    }

    fun playLiveChannel(channel: ContentEntry) {
        // Live channels always start at the live edge, whatever position the mapper set.
        loadMetadata(channelMetadataMapper.map(channel).copy(initialPlaybackPosition = PlaybackPosition.LiveEdgePosition))
    }


    /**
     * A casting sender takes the load. Otherwise the local player loads it if usable, and the
     * loading signal is sent even when no player has been built yet.
     */
    fun loadMetadata(contentMetadata: ContentMetadata) {
        val sender = castSender
        if (sender != null && sender.isCasting) {
            castSender?.load(contentMetadata, true)
        } else {
            if (::player.isInitialized && !destroyed) {
                player.load(contentMetadata, true)
            }
            viewModelScope.launch(Dispatchers.Main) {
                loadingChannel.emit(true)
            }
        }
    }

    fun playContent(playerContent: PlayerContent) {
        viewModelScope.launch(Dispatchers.Main) {
            playerContent.videoOrNull()?.let { videoChannel.emit(it) }
        }
        // The content's video, if any, goes out on videoChannel in its own coroutine, and the
        // content together with this ViewModel is passed to PlayerEventDispatcher as a second
        // coroutine body.
        viewModelScope.launch(Dispatchers.Main, block = PlayerEventDispatcher(playerContent, this))
    }

    fun playVideo(video: Video2) {
        this.video = video
        // Example: a video-on-demand item with a viewing-history position of 120000 starts at
        // 120000, one without history starts at 0, and a live or upcoming item starts at the live
        // edge.
        val position = if (video.isLiveOrUpcoming) {
            PlaybackPosition.LiveEdgePosition
        } else {
            PlaybackPosition.ContentPlaybackPosition(video.viewingHistory?.position?.toLong() ?: 0L)
        }
        loadMetadata(
            contentMetadata = contentMetadataMapper.buildContentMetadata(video).copy(initialPlaybackPosition = position)
        )
    }

    /**
     * Only the Rx subscriptions are disposed here; coroutines stop when viewModelScope is
     * cancelled, and the player is released only through releasePlayer.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Called right after each player is built, because every stream comes from the current player
     * instance. Each rebuild adds new collectors for the new player's streams.
     */
    fun initPlayerListeners() {
        observeOverlayEvents(player.overlayEvents.overlayEventsObservable)
        observePlaybackState(player.events.playbackStateEventsObservable)
        observeActiveRangeChanges(player.events.activeRangeChangeObservable)
        observePipEvents(player.events.pipStateChangedEventObservable)
        observeMediaSessionEvents(player.events.mediaSessionEventObservable)
        observeUiEvents(player.events.uiEventObservable)
        observeCastSession()
        observeLunaStatus()
        observeProgressFlow()
    }

    fun observeMediaSessionEvents(media: Observable<PlaybackEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            media.asFlow().collectLatest { }
        }
    }

    fun observeOverlayEvents(overlay: Observable<SenderOverlayEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            overlay.asFlow().collectLatest { }
        }
    }

    fun observePipEvents(pip: Observable<PipStateChangedEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            pip.asFlow().collectLatest { }
        }
    }

    /**
     * Progress ticks and timeline updates are merged into one collection, so either kind of event
     * comes through in arrival order.
     */
    fun observeProgressFlow() {
        val progressFlow = player.events.playbackProgressObservable.asFlow()
        val playerStateFlow = player.events.timelineUpdateObservable.asFlow()
        viewModelScope.launch(Dispatchers.Main) {
            merge(progressFlow, playerStateFlow).collectLatest { }
        }
    }

    fun observePlaybackState(playback: Observable<PlayerEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            playback.asFlow().collectLatest { }
        }
    }

    /**
     * The cast sender is read once, when this runs; if none exists then, the null-safe chain ends
     * the coroutine without collecting anything.
     */
    fun observeCastSession() {
        viewModelScope.launch(Dispatchers.Main) {
            castSender?.castEvents?.sessionStateObservable?.asFlow()?.collectLatest { }
        }
    }

    fun observeUiEvents(event: Observable<UiEvent>) {
        viewModelScope.launch(Dispatchers.Main) {
            event.asFlow().collectLatest { }
        }
    }

    fun observeLunaStatus() {
        // Session changes are delivered on the main thread because the status LiveData is updated
        // directly from the callback. Changes only: the login state stream starts with the current
        // state, the one the page was loaded with, and a sign-in reloads the page (handleNavigation).
        lunaStatusDisposable?.let { disposables.remove(it) }
        lunaStatusDisposable = lunaSdk.featureFlags.observeLoginState().skip(1).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                // The emitted login state is not used; availability is read fresh from the SDK on
                // each change.
                mutableStatus.setValue(lunaSdk.featureFlags.getAvailability())
            }, { error ->
                Timber.e(error)
            }).addTo(disposables)
    }

    /** Opens the page of show [showId]; without an id nothing opens. */
    fun openShow(showId: String?) {
        // Example: id "abc" opens the page at "/show/abc".
        showId?.let { lunaSdk.presentationNavigation.navigate(PageLoadRequest(url = "/show/$it")) }
    }

    fun trackInternalName(internalName: String) {
        eventManager.internalName = internalName
    }

    fun navigateToVideo(networkName: String? = null, internalName: String? = null) {
        // Nothing happens without an internal name; a missing network name becomes an empty
        // referrer.
        internalName?.let { lunaSdk.presentationNavigation.navigate(PageLoadRequest(url = "/video/$it", referrer = networkName.orEmpty())) }
    }

    /**
     * Hands the item straight to the event manager, just as sendEventForVideo does.
     */
    fun sendVideoEvent(video: ContentItem) {
        eventManager.triggerContentEvent(video)
    }

    fun setCasting(isCasting: Boolean) {
        this.casting = isCasting
    }

    fun sendEventForVideo(video: ContentItem) {
        eventManager.triggerContentEvent(video)
    }

    fun setPosition(position: Long) {
        this.position = position
    }

    /**
     * This value is the lower bound used by both seek methods.
     */
    fun setLastPosition(lastTFrame: Long) {
        this.lastPosition = lastTFrame
    }

    fun seekBackward() {
        // Only lastPosition is checked here: with 8000 the result is -2000 and playback stays,
        // while with 25000 the player skips back 10000.
        if (lastPosition + -10000L > 0) {
            player.skip(-10000L)
        }
    }
}
