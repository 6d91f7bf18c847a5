package com.veltavo.videoplayer

import android.os.Parcelable
import android.view.ViewGroup
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.audio.AudioTrackManager
import com.veltavo.cast.CastDataSource
import com.veltavo.cast.CastLifecycleObserver
import com.veltavo.cast.CastManager2
import com.veltavo.cast.ads.CastAdsController
import com.veltavo.captions.CaptionTrackSelector
import com.veltavo.debugoverlay.tracking.TrackerLifecycleObserver
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.KoinScopes
import com.veltavo.exoplayer.AboutToEndController
import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.exoplayer.SkipSectionController
import com.veltavo.overlay.OverlayEvents
import com.veltavo.partners.PartnerBinder
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.data.PlayerPositionProvider
import com.veltavo.player.cast.state.CastState
import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.playlist.PlaylistManager
import com.veltavo.playlist.PlaylistResolver
import com.veltavo.playnext.PlayNextState
import com.veltavo.presenter.PresenterView
import com.veltavo.videoplayer.common.core.PlaybackController
import com.veltavo.presenter.PlayerEvent.Idle
import com.veltavo.skipsection.Section
import com.veltavo.tracks.selection.TrackSelectionPresenter2
import com.veltavo.tracks.Track
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.ads.AdBreak
import com.veltavo.videoplayer.common.ads.event.AdEvent
import com.veltavo.videoplayer.common.ads.event.PauseAdCallbackEvent
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayerEvent as PlaybackEvent
import com.veltavo.videoplayer.common.core.PlaybackInitiator
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.PlaybackType
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlayerStateChange
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.TrackChange
import com.veltavo.videoplayer.common.core.VideoSize
import com.veltavo.videoplayer.common.events.NextItemPlaybackEvent
import com.veltavo.videoplayer.common.events.PlayerEvent
import com.veltavo.videoplayer.common.mediasession.MediaSessionAction
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiAdService
import com.veltavo.videoplayer.common.providers.ProviderResult
import com.veltavo.videoplayer.common.providers.MediaResolver
import org.koin.core.Koin
import org.koin.core.qualifier.TypeQualifier
import io.reactivex.Observable

/**
 * Facade that implements the player-facing interfaces by forwarding each call to one of the
 * injected collaborators. Apart from the stream wiring, it keeps no playback state of its own.
 */
class VideoPlayer(

    exoPlayerEventHandler: ExoPlayerEventHandler,

    playlistItemResolverContract: PlaylistResolver,

    exoPlayerWrapper: ExoPlayerManager,

    trackSelectionViewHandler: TrackSelectionPresenter2,

    partnerLogoLoader: PartnerBinder,

    castManager: CastManager2,

    videoAboutToEndManager: AboutToEndController,

    skipSectionManager: SkipSectionController,

    playerTimeConversionUtil: CastPositionTracker,

    override val koinInstance: Koin = DependencyInjector.getKoin(),

    discoveryPlayerPresenter: PresenterView,

    debugInformationTrackerProvider: TrackerLifecycleObserver,

    audioTrackManager: AudioTrackManager,

    captionTrackManager: CaptionTrackSelector,

    playlist: PlaylistManager = PlaylistManager(exoPlayerWrapper),

    discoveryPlayerApi: PlayerSession = PlayerSession(exoPlayerWrapper, playerTimeConversionUtil)

): KoinAware, PlayerOverlay, CastManager2, PresenterView, PlayerEvents, PlaybackController, PlaylistController, TrackSelectionPresenter2, PartnerBinder,

PlayerPositionProvider, PlaylistResolver {

    private val playlistItemResolver: PlaylistResolver = playlistItemResolverContract

    private val exoPlayer: ExoPlayerManager = exoPlayerWrapper

    private val trackSelectionHandler = trackSelectionViewHandler

    private val partnerLogoLoader: PartnerBinder = partnerLogoLoader

    private val castManager: CastManager2 = castManager

    private val videoAboutToEndManager: AboutToEndController = videoAboutToEndManager

    private val skipSectionManager: SkipSectionController = skipSectionManager

    private val timeConversionUtil: CastPositionTracker = playerTimeConversionUtil

    private val presenter: PresenterView = discoveryPlayerPresenter

    private val debugInformationTracker: TrackerLifecycleObserver = debugInformationTrackerProvider

    val playlist: PlaylistManager = playlist

    private val playerApi: PlayerSession = discoveryPlayerApi

    private val playerStateSubject: EventHolder<VideoSize> = EventHolder()

    private val overlayStateSubject: BehaviorStateHolder<OverlayEvents.OverlayStateEvent> = BehaviorStateHolder()

    private val overlayBStateSubject: BehaviorStateHolder<OverlayEvents.OverlayVisibility> = BehaviorStateHolder()

    private val playNextOverlayPublisher: BehaviorStateHolder<PlayNextState> = BehaviorStateHolder()

    private val playerFlagSubject: EventHolder<Boolean> = EventHolder()

    private val accessibilityFlagSubject: EventHolder<Boolean> = EventHolder()

    private val adsSubject: BehaviorStateHolder<List<AdBreak>> = BehaviorStateHolder()

    private val castStateSubject: BehaviorStateHolder<CastState> = BehaviorStateHolder()

    private val contentItemSubject: EventHolder<MediaItem> = EventHolder()

    private val eventSubject: EventHolder<PlayerEvent> = EventHolder()

    private val primaryIntSubject: EventHolder<Int> = EventHolder()

    private val secondaryIntSubject: EventHolder<Int> = EventHolder()

    /**
     * Resolved lazily from the "playerSession" scope, so the instance is looked up on first
     * access. getKoin() reads koinInstance, which is a constructor property and is already set
     * when this initializer runs.
     */
    val playerPlugin: EventHolder<AdPluginEvent> by getKoin()
        .getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .inject(TypeQualifier(AdPluginEvent::class))

    override val adEventRelay: io.reactivex.subjects.PublishSubject<PauseAdCallbackEvent> = io.reactivex.subjects.PublishSubject.create()

    private val castEventSubject: BehaviorStateHolder<PlayerStateChange> = BehaviorStateHolder()

    /**
     * Both lazies use the same scope id and qualifier as playerPlugin. They therefore share one
     * scope instance, created by whichever is touched first.
     */
    private val castAdsLazy: Lazy<CastAdsController> =
        getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier()).inject()

    private val castManagerLazy: Lazy<CastLifecycleObserver> =
        getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier()).inject()

    // Video errors are only passed on when they are flagged for reporting.
    override val playerEventStream: Observable<PlaybackState> =
        exoPlayerEventHandler.playbackStateObservable.filter { it !is PlaybackState.VideoError || it.shouldBeReported }

    override val connectionStream: Observable<Boolean> = exoPlayerEventHandler.observeConnection()

    override val resultStream: Observable<ProviderResult> = playlistItemResolverContract.resultStream

    override val startUnitStream: Observable<Unit> = discoveryPlayerPresenter.observePlayEvents().map { Unit }

    override val playerStateStream: Observable<VideoSize> = exoPlayerWrapper.observePlayerStates()

    override val floatStream: Observable<Float> = exoPlayerWrapper.observeVolume()

    override val playbackEventStream: Observable<PlaybackEvent> = exoPlayerEventHandler.observePlaybackEvents()

    /**
     * Like playerStateStream, this reads the size straight from the player wrapper.
     */
    override val videoSizeStream: Observable<VideoSize> = exoPlayerWrapper.observePlayerStates()

    override val aboutToEndStream: Observable<Boolean> = videoAboutToEndManager.aboutToEndStream

    override val skipStartStream: Observable<Section.Intro> = skipSectionManager.introObservable.map { it as Section.Intro }

    override val skipEndStream: Observable<Section.Recap> = skipSectionManager.recapObservable.map { it as Section.Recap }

    override val overlayStream: Observable<SeekRequest> = exoPlayerWrapper.observeSeekRequests()

    override val mediaSessionStream: Observable<MediaSessionAction> = exoPlayerWrapper.observeMediaSessionEvents()

    /**
     * The selected track's value is cast to AudioTrack, so an emission holding any other type
     * fails the stream with a ClassCastException.
     */
    override val audioTrackStream: Observable<Track.AudioTrack> =
        audioTrackManager.observeSelectedTrack().map { it.value as Track.AudioTrack }

    override val captionEnabledStream: Observable<Boolean> = captionTrackManager.isEnabled().map { it.value }

    override val captionTrackStream: Observable<Track.CaptionTrack> =
        captionTrackManager.observeSelectedTrack().map { it.value as Track.CaptionTrack }

    /**
     * This is an unchecked generic cast. Because of erasure, the element type inside TrackChange
     * is not checked here, so a mismatch only fails where a subscriber reads the value.
     */
    override val audioTrackListStream: Observable<TrackChange<Track.AudioTrack>> =
        audioTrackManager.observeSelectedTrack().map { it as TrackChange<Track.AudioTrack> }

    /**
     * Unlike captionEnabledStream, this passes the TrackChange through whole rather than mapping
     * it to its value.
     */
    override val captionEnabledListStream: Observable<TrackChange<Boolean>> = captionTrackManager.isEnabled()

    override val captionTrackListStream: Observable<TrackChange<Track.CaptionTrack>> =
        captionTrackManager.observeSelectedTrack().map { it as TrackChange<Track.CaptionTrack> }

    override val overlayStateStream: Observable<OverlayEvents.OverlayStateEvent> = overlayStateSubject.observable

    override val overlayVisibilityStream: Observable<OverlayEvents.OverlayVisibility> = overlayBStateSubject.observable

    override val adsStream: Observable<List<AdBreak>> = adsSubject.observable

    override val pluginStream: Observable<AdPluginEvent> = playerPlugin.observable

    override val contentItemStream: Observable<MediaItem> = contentItemSubject.observable

    override val playNextStream: Observable<PlayNextState> = playNextOverlayPublisher.observable

    /**
     * Built during construction, so playNextOverlayPublisher must be declared above this line.
     * Moving the holder below would leave it null when this runs.
     */
    override val playNextContentStream: Observable<MediaItem> = createPlayNextContentStream()

    /**
     * Built during construction and uses presenter through playbackCompletedEvent. Both presenter
     * and playNextOverlayPublisher must be initialized above this line.
     */
    override val playbackCompletedStream: Observable<NextItemPlaybackEvent> = createPlaybackCompletedStream()

    override val eventStream: Observable<PlayerEvent> = eventSubject.observable

    override val primaryIntStream: Observable<Int> = primaryIntSubject.observable

    override val secondaryIntStream: Observable<Int> = secondaryIntSubject.observable

    override val flagStream: Observable<Boolean> = playerFlagSubject.observable

    /**
     * Private and not used by any member here, so accessibility flag values are reachable only
     * through accessibilityFlag.
     */
    private val accessibilityStream: Observable<Boolean> = accessibilityFlagSubject.observable

    override val castEventStream: Observable<PlayerStateChange> = castEventSubject.observable

    /**
     * A getter rather than a stored value, so each read asks the session for the current position.
     */
    val playerPositionInContentTime: Long get() = playerApi.currentPositionMs

    override fun getMediaItemAt(position: Int): MediaItem {
        return playlist.getItemAt(position)
    }

    override val playerFromApi: PlaybackState get() = playerApi.playerState

    override fun getPlayerTimeFromApi(inContentTime: Boolean): Long {
        return playerApi.getPositionMs(inContentTime)
    }

    override val playlistIndex: Int get() = playlist.currentIndex

    override fun isPlayerPlaying(): Boolean = presenter.isPlaying()

    override fun pausePlayback() {
        playerApi.pause()
    }

    override fun resumePlayback() {
        playerApi.play()
    }

    override fun releasePlayer() {
        playerApi.stop()
    }

    override fun seekWithInitiator(position: Long, seekInitiator: PlaybackOrigin) {
        playerApi.seekTo(position, seekInitiator)
    }

    override fun setPresenterFlag(presenterFlag: Boolean) {
        playlist.setEnabled(presenterFlag)
    }

    override val playlistSize: Int get() = playlist.mediaItemCount

    override fun setPlayerView(playerView: DiscoveryMediaPlayerView?) {
        exoPlayer.controllerView = playerView
    }

    override fun setVolume(value: Float) {
        playerApi.setPlaybackSpeed(value)
    }

    /**
     * The result from the player manager is returned unchanged, including null.
     */
    override fun restoreInstanceState(restoredState: Parcelable?): Parcelable? {
        return exoPlayer.restoreInstanceState(restoredState)
    }

    override fun saveInstanceState(superState: Parcelable?): Parcelable? {
        return exoPlayer.saveInstanceState(superState)
    }

    /**
     * inContentTime is passed through unchanged. How it changes the returned position is decided
     * by the session.
     */
    override fun getPlaybackPosition(inContentTime: Boolean): Long {
        return playerApi.getPlaybackPositionMs(inContentTime)
    }

    override fun observeFullscreenState(): Observable<Boolean> {
        return presenter.observeFullscreenState()
    }

    override fun setSpeedFactor(speedFactor: Int) {
        presenter.setSpeedFactor(speedFactor)
    }

    override fun getFullscreenButtonClickObservable(): Observable<FullscreenMode> {
        return presenter.getFullscreenButtonClickObservable()
    }

    override fun observeBufferPositions(): Observable<Long> {
        return presenter.observeBufferPositions()
    }

    override fun observeSkipEvents(): Observable<Idle> {
        return presenter.observeSkipEvents()
    }

    override fun observeErrors(): Observable<String> {
        return presenter.observeErrors()
    }

    override fun observeVolumeEvents(): Observable<Idle> {
        return presenter.observeVolumeEvents()
    }

    override fun observeSeekEvents(): Observable<Idle> {
        return presenter.observeSeekEvents()
    }

    override fun observeSeekComplete(): Observable<Idle> {
        return presenter.observeSeekComplete()
    }

    override fun observeErrorEvents(): Observable<Idle> {
        return presenter.observeErrorEvents()
    }

    /**
     * This reads from exoPlayer, not playerApi as the other position getters do. The flag chooses
     * whether a cast position may be used.
     */
    override fun getPlayerPositionInContentTimeMs(ignorePositionFromCast: Boolean): Long {
        return exoPlayer.getPlayerPositionInContentTimeMs(ignorePositionFromCast)
    }

    override fun observeCompletion(): Observable<Idle> = presenter.observeCompletion()

    override fun observePlayEvents(): Observable<Idle> = presenter.observePlayEvents()

    override fun seekRelative(position: Long) {
        presenter.seekRelative(position)
    }

    override fun observeAdEvents(): Observable<Idle> {
        return presenter.observeAdEvents()
    }

    override fun observeSubtitles(): Observable<String> {
        return presenter.observeSubtitles()
    }

    override fun observeQualityChanges(): Observable<Idle> {
        return presenter.observeQualityChanges()
    }

    override fun observeReplayEvents(): Observable<Idle> {
        return presenter.observeReplayEvents()
    }

    override fun stopPlayback() {
        presenter.stopPlayback()
    }

    override fun observeTitleChanges(): Observable<String> {
        return presenter.observeTitleChanges()
    }

    override fun observeCaptionEvents(): Observable<String> {
        return presenter.observeCaptionEvents()
    }

    override fun onDestroy() {
        presenter.onDestroy()
    }

    override fun initialize() {
        presenter.initialize()
    }

    override fun getCurrentItem(): MediaItem {
        return playlist.getCurrentItem()
    }

    override fun observePauseEvents(): Observable<Idle> {
        return presenter.observePauseEvents()
    }

    override fun observeLoadingEvents(): Observable<Idle> {
        return presenter.observeLoadingEvents()
    }

    override fun getFullscreenModeObservable(): Observable<FullscreenMode> {
        return presenter.getFullscreenModeObservable()
    }

    override fun observeMediaUrls(): Observable<String> {
        return presenter.observeMediaUrls()
    }

    override fun observeDurations(): Observable<Long> {
        return presenter.observeDurations()
    }

    override fun observeNextClicks(): Observable<Idle> {
        return presenter.observeNextClicks()
    }

    override fun release() {
        presenter.release()
    }

    override fun showControls() {
        presenter.showControls()
    }

    override fun hideControls() {
        presenter.hideControls()
    }

    override fun getPlayerControls(): PlayerViewAttributes? {
        return presenter.getPlayerControls()
    }

    override fun observePositionUpdates(): Observable<Long> {
        return presenter.observePositionUpdates()
    }

    override fun observeReadyEvents(): Observable<Idle> {
        return presenter.observeReadyEvents()
    }

    override fun hideOverlay() {
        presenter.hideOverlay()
    }

    override fun applySpeedFactor(speedFactor: Int) {
        presenter.applySpeedFactor(speedFactor)
    }

    override fun observeFullscreenRequests(): Observable<Idle> {
        return presenter.observeFullscreenRequests()
    }

    override fun toggleFullscreen(orientation: Int) {
        presenter.toggleFullscreen(orientation)
    }

    override fun isPlaying(): Boolean {
        return presenter.isPlaying()
    }

    override fun getAdBreakEvents(): Observable<Idle> {
        return presenter.getAdBreakEvents()
    }

    override fun observeStateChanges(): Observable<Idle> {
        return presenter.observeStateChanges()
    }

    override fun observeBufferEvents(): Observable<Idle> {
        return presenter.observeBufferEvents()
    }

    override fun observeMessages(): Observable<String> {
        return presenter.observeMessages()
    }

    override fun observeLabels(): Observable<String> {
        return presenter.observeLabels()
    }

    override fun getAdEventSubject(): io.reactivex.subjects.PublishSubject<AdEvent> {
        return presenter.getAdEventSubject()
    }

    override fun setupCastButton(customCastButton: MediaRouteButton) {
        castManager.setupCastButton(customCastButton)
    }

    override fun observeLoading(): Observable<CastDataSource.CastData> {
        return castManager.observeLoading()
    }

    override fun playCast() {
        castManager.playCast()
    }

    override fun restart() {
        presenter.restart()
    }

    override fun observeSelectedCaptionTrack(): Observable<CastTrack> {
        return castManager.observeSelectedCaptionTrack()
    }

    override fun isCastPlaying(): Boolean {
        return castManager.isCastPlaying()
    }

    override fun isCasting(): Boolean {
        return castManager.isCasting()
    }

    override fun setAudioTrack(languageCode: String, hasAccessibilityFeatures: Boolean) {
        castManager.setAudioTrack(languageCode, hasAccessibilityFeatures)
    }

    override fun getCastPosition(): Long {
        return castManager.getCastPosition()
    }

    override fun observeSessionTerminated(): Observable<CastDataSource.CastData> {
        return castManager.observeSessionTerminated()
    }

    override fun observeCastEvents(): Observable<Idle> {
        return presenter.observeCastEvents()
    }

    override fun observeCurrentTitle(): Observable<String> {
        return presenter.observeCurrentTitle()
    }

    override fun observePauseSignal(): Observable<CastDataSource.CastData> {
        return castManager.observePauseSignal()
    }

    override fun seekCastTo(positionMs: Long) {
        castManager.seekCastTo(positionMs)
    }

    override fun seekTo(position: Long) {
        presenter.seekTo(position)
    }

    override fun setCaptionLanguageHint(languageCode: String?) {
        castManager.setCaptionLanguageHint(languageCode)
    }

    override fun observeAvailableCaptionTracks(): Observable<List<CastTrack>> {
        return castManager.observeAvailableCaptionTracks()
    }

    override fun observePlaySignal(): Observable<CastDataSource.CastData> {
        return castManager.observePlaySignal()
    }

    override fun observeDeviceName(): Observable<CastDataSource.CastData.DeviceName> {
        return castManager.observeDeviceName()
    }

    override fun setPlayerAttributes(attributes: PlayerViewAttributes) {
        trackSelectionHandler.setPlayerAttributes(attributes)
    }

    override fun observePlaybackEnd(): Observable<Idle> {
        return presenter.observePlaybackEnd()
    }

    override fun setContentPosition(position: String) {
        presenter.setContentPosition(position)
    }

    override fun observeAvailableAudioTracks(): Observable<List<CastTrack>> {
        return castManager.observeAvailableAudioTracks()
    }

    override fun observeCurrentAudioTrack(): Observable<CastTrack> {
        return castManager.observeCurrentAudioTrack()
    }

    override fun observeNotLoading(): Observable<CastDataSource.CastData> {
        return castManager.observeNotLoading()
    }

    override fun observeSessionStart(): Observable<CastDataSource.CastData> {
        return castManager.observeSessionStart()
    }

    override fun observeIsCasting(): Observable<Boolean> {
        return castManager.observeIsCasting()
    }

    override fun observeTimeouts(): Observable<Idle> {
        return presenter.observeTimeouts()
    }

    override fun setFullscreenMode(fullscreenMode: FullscreenMode, orientation: Int) {
        presenter.setFullscreenMode(fullscreenMode, orientation)
    }

    override fun setCaptionTrack(languageCode: String?, hasAccessibilityFeatures: Boolean) {
        castManager.setCaptionTrack(languageCode, hasAccessibilityFeatures)
    }

    override fun observePlaybackCompleted(): Observable<CastDataSource.CastData> {
        return castManager.observePlaybackCompleted()
    }

    override fun bind(parent: ViewGroup?) {
        partnerLogoLoader.bind(parent)
    }

    override fun getAudioLanguageHint(): String? {
        return castManager.getAudioLanguageHint()
    }

    override fun setAudioLanguageHint(languageCode: String?) {
        castManager.setAudioLanguageHint(languageCode)
    }

    override fun playNext(initiator: PlaybackInitiator, playbackType: PlaybackType) {
        playlist.playNext(initiator, playbackType)
    }

    override fun hasNextItem(): Boolean {
        return playlist.hasNextItem()
    }

    override fun addItem(videoItem: MediaItem, pos: Int) {
        playlist.addItem(videoItem, pos)
    }

    override fun load(mediaItem: MediaItem, shouldPlay: Boolean) {
        exoPlayer.load(mediaItem, shouldPlay)
    }

    override val mediaItemStream: Observable<MediaItem> get() = playlistItemResolver.mediaItemStream

    /**
     * The returned disposable is the caller's to dispose. Any of the three arguments may be null
     * and is forwarded as is.
     */
    override fun resolve(
        mediaItem: MediaItem?,
        service: MediaResolver?,
        serverSideAdPlugin: SsaiAdService<*>?
    ): io.reactivex.disposables.Disposable {
        return playlistItemResolver.resolve(mediaItem, service, serverSideAdPlugin)
    }

    override fun pauseCast() {
        castManager.pauseCast()
    }

    override fun showAudioSelection() {
        trackSelectionHandler.showAudioSelection()
    }

    override fun showCaptionTrackSelector() {
        trackSelectionHandler.showCaptionTrackSelector()
    }

    override fun showCombinedSelection() {
        trackSelectionHandler.showCombinedSelection()
    }

    override fun onCaptionButtonPressed() {
        trackSelectionHandler.onCaptionButtonPressed()
    }

    override fun onAudioButtonPressed() {
        trackSelectionHandler.onAudioButtonPressed()
    }

    override fun hideTrackSelection() {
        trackSelectionHandler.hideTrackSelection()
    }

    override fun playNext() {
        trackSelectionHandler.playNext()
    }

    override fun observeVisibility(): Observable<Boolean> = exoPlayer.controllerVisibilityObservable

    override fun observeAdBreakEvents(): Observable<Idle> = presenter.observeAdBreakEvents()

    override fun observeSubtitleChanges(): Observable<String> = presenter.observeSubtitleChanges()

    override fun observeAudioTracks(): Observable<Idle> = presenter.observeAudioTracks()

    override fun observeSelectionEvents(): Observable<Unit> {
        return trackSelectionHandler.observeSelectionEvents()
    }

    /**
     * reset is passed to the player manager unchanged. This stops the manager directly, while
     * releasePlayer stops through the session.
     */
    override fun stop(reset: Boolean) {
        exoPlayer.stop(reset)
    }

    override fun reload() {
        exoPlayer.reload()
    }

    /**
     * These getters hand out the holders themselves, not read-only streams, so callers can push
     * values that subscribers of the matching streams will receive.
     */
    val castState: BehaviorStateHolder<CastState> get() = castStateSubject

    val contentItem: EventHolder<MediaItem> get() = contentItemSubject

    val event: EventHolder<PlayerEvent> get() = eventSubject

    val playerFlag: EventHolder<Boolean> get() = playerFlagSubject

    val accessibilityFlag: EventHolder<Boolean> get() = accessibilityFlagSubject

    val ads: BehaviorStateHolder<List<AdBreak>> get() = adsSubject

    val castEvent: BehaviorStateHolder<PlayerStateChange> get() = castEventSubject

    val primaryInt: EventHolder<Int> get() = primaryIntSubject

    val secondaryInt: EventHolder<Int> get() = secondaryIntSubject

    override val playerViewConfig get() = exoPlayer.controllerView

    val overlayState: BehaviorStateHolder<OverlayEvents.OverlayStateEvent> get() = overlayStateSubject

    val playNextState: EventStream get() = playNextOverlayPublisher

    fun getPlayerSession(): PlayerSession = playerApi

    /** A media item's content resolution ended (one per resolution result). */
    val contentResolveEndEvent: Observable<Idle> get() = resultStream.map { Idle }

    /** The media items as resolved for playback. */
    val mediaItemObservable: Observable<MediaItem> get() = mediaItemStream

    val showControlsEvent: Observable<Idle> get() = exoPlayer.controllerVisibilityObservable.filter { it }.map { Idle }

    val hideControlsEvent: Observable<Idle> get() = exoPlayer.controllerVisibilityObservable.filter { !it }.map { Idle }

    /** The ad plugin's events (ad rolls starting and ending). */
    val adEventObservable: Observable<AdPluginEvent> get() = playerPlugin.observable

    /**
     * Only Clicked states pass, and each one yields the item carried by that click. Dismissals and
     * other states never reach this stream.
     */
    fun createPlayNextContentStream(): Observable<MediaItem> =
        playNextOverlayPublisher.observable
            .filter { it is PlayNextState.Clicked }
            .map { (it as PlayNextState.Clicked).currentMediaItem }

    /**
     * Pairs each playback completion with the most recent up-next dismissal. The result tells
     * subscribers whether the next item will start.
     */
    fun createPlaybackCompletedStream(): Observable<NextItemPlaybackEvent> {
        val upNextDismissedFlow = playNextOverlayPublisher.observable
            .filter { it is PlayNextState.Dismissed }
            .map {
                DiscoLogger.debug("upNextViewDismissedEvent ${(it as PlayNextState.Dismissed).dismissType}")
                // Only dismissals that lead on to the next item count as continuing playback.
                when(it.dismissType) {
                    PlayNextState.DismissType.COUNTDOWN_END,
                    PlayNextState.DismissType.PLAY_NEXT_CLICK,
                    PlayNextState.DismissType.OTHER -> true
                    PlayNextState.DismissType.CLOSE_CLICK,
                    PlayNextState.DismissType.END_OF_PLAYLIST -> false
                }
            }
            .doOnNext {
                DiscoLogger.debug("upNextViewDismissedEvent willPlayNextItem: $it")
            }

        // withLatestFrom emits only when a completion arrives, and only once upNextDismissedFlow
        // has produced at least one value. Completions before any dismissal are dropped. Later
        // ones reuse the latest dismissal, even one left over from an earlier item.
        return observeCompletion().doOnNext {
                DiscoLogger.debug("playbackCompletedEvent")
            }
            .withLatestFrom(upNextDismissedFlow, { _, willPlayNextItem ->
                NextItemPlaybackEvent(willPlayNextItem)
            })
    }

}
