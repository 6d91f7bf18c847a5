/*
 * Turns the player manager's controller visibility, metadata and positions into UI event streams,
 * and passes user actions such as seeks, speed steps, orientation and fullscreen changes on to the
 * player manager and the fullscreen controller. Controller visibility drives a once-a-second tick
 * that samples duration, position and buffer while the controls are shown. The stream type from
 * metadata decides which position stream feeds the dead-band checks behind the rewind,
 * fast-forward and live-label events. Seek targets, ad marker positions and orientation-driven
 * fullscreen modes are pushed into shared subjects that these streams merge in. Most streams are
 * built lazily, when first read.
 */
package com.veltavo.presenter

import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.common.datetime.DurationFormatter
import com.veltavo.di.KoinAware
import com.veltavo.di.DependencyInjector
import com.veltavo.di.observeSchedulerQualifier
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.playerview.FullScreenHandler
import com.veltavo.playerview.FullscreenController
import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.presenter.PlayerEvent.Idle as PlayerEvent
import com.veltavo.utils.ResourceHelper
import com.veltavo.utils.allNonNull
import com.veltavo.utils.hdmi.mode.HdmiMode
import com.veltavo.utils.log.DiscoLogger as LogHelper
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.EventHolder as ValueRelay
import com.veltavo.videoplayer.common.ads.event.InteractiveAdCallbackEvent
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoStreamType
import com.google.android.exoplayer2.ui.PlayerView
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Presenter delegate behind the player view. It exposes the control, label, seek bar and fullscreen
 * events derived from the player state and forwards user actions to [ExoPlayerManager].
 */
class PlayerPresenterDelegate(
    private val exoPlayerWrapper: ExoPlayerManager,
    private val playerEventsCoordinator: PlayerCastEventsPresenter,
    private val playerTimeConversionUtil: CastPositionTracker,
    private val resourcesWrapper: ResourceHelper,
    private val hdmiModeSwitcher: HdmiMode,
    override val koinInstance: Koin = DependencyInjector.getKoin()
) : KoinAware, DiscoveryPlayerPresenter {

    init {
        LogHelper.debug("Creating DiscoveryPlayerPresenterDelegate - $this")
    }

    /**
     * Configuration of Player UI
     */
    override val config: PlayerViewAttributes by lazy { PlayerViewAttributes.instance() }

    /**
     * Only true visibility values pass, and each is mapped to the single Idle value imported as
     * PlayerEvent, so subscribers learn only that the event happened.
     */
    override val showControlsEvent: Observable<PlayerEvent> by lazy {
        exoPlayerWrapper.controllerVisibilityObservable
            .filter { isVisible -> isVisible }
            .map { PlayerEvent }
    }

    override val hideControlsEvent: Observable<PlayerEvent> by lazy {
        exoPlayerWrapper.controllerVisibilityObservable
            .filter { isVisible -> !isVisible }
            .map { PlayerEvent }
    }

    // Start player
    override val playEvents: Observable<PlayerEvent> = playerEventsCoordinator.startEvents

    // Pause player
    override val pauseEvents: Observable<PlayerEvent> = playerEventsCoordinator.pauseEvents

    // Resume player
    override val resumeEvents: Observable<PlayerEvent> = playerEventsCoordinator.resumeEvents

    // Can rewind event
    override val rwdEnableEvent: Observable<PlayerEvent> by lazy { deadBandEvent(::isAfterInitialDeadBand) }

    // Can't rewind event
    override val rwdDisableEvent: Observable<PlayerEvent> by lazy { deadBandEvent(::isWithinInitialDeadBand) }

    // Can fast forward event
    override val ffwdEnableEvent: Observable<PlayerEvent> by lazy { deadBandEvent(::isBeforeFinalDeadBand) }

    // Can't fast forward event
    override val ffwdDisableEvent: Observable<PlayerEvent> by lazy { deadBandEvent(::isWithinFinalDeadBand) }

    // Enable player ui for vod
    override val enablePlayerUISetupForVOD: Observable<PlayerEvent> by lazy {
        // Emits once for each metadata update whose stream type is Vod; deadBandEvent switches to
        // the VOD position stream on each of these.
        videoStreamTypeObserver
            .filter { it == VideoStreamType.Vod }
            .map { PlayerEvent }
    }

    // Enable player ui for startover live
    override val enablePlayerUISetupForStartoverLive: Observable<PlayerEvent> by lazy {
        // Both start-over kinds share one UI setup event.
        videoStreamTypeObserver
            .filter { it == VideoStreamType.StartOverLive || it == VideoStreamType.StartOverOnNow }
            .map { PlayerEvent }
    }

    // Enable player ui for simulcast live
    override val enablePlayerUISetupForSimulcastLive: Observable<PlayerEvent> by lazy {
        videoStreamTypeObserver
            .filter { it == VideoStreamType.SimulcastLive }
            .map { PlayerEvent }
    }

    // Show Live label event
    override val showLiveLabelEvent: Observable<PlayerEvent> by lazy {
        // For StartOverLive or SimulcastLive, this switches to playPositionTicks and emits only
        // when the position is inside the final dead band. With a duration of 3600000 and a
        // deadBandMs of 10000, that means past 3590000.
        videoStreamTypeObserver
            .filter { videoStreamType -> videoStreamType.shouldShowLiveLabel() }
            .whenWithinFinalDeadBand()
    }

    // Show OnNow Label event
    override val showOnNowLabelEvent: Observable<PlayerEvent> by lazy {
        videoStreamTypeObserver
            .filter { videoStreamType -> videoStreamType is VideoStreamType.StartOverOnNow }
            .whenWithinFinalDeadBand()
    }

    // Show Live Rewinded event
    override val showLiveRewoundEvent: Observable<PlayerEvent> by lazy {
        // Same switch as the live label, but it emits while the position is at or below duration
        // minus the dead band, which marks the stream as rewound from the edge.
        videoStreamTypeObserver
            .filter { videoStreamType -> videoStreamType is VideoStreamType.StartOverLive }
            .whenBeforeFinalDeadBand()
    }

    // Show OnNow Rewinded event
    override val showOnNowRewoundEvent: Observable<PlayerEvent> by lazy {
        videoStreamTypeObserver
            .filter { videoStreamType -> videoStreamType is VideoStreamType.StartOverOnNow }
            .whenBeforeFinalDeadBand()
    }

    // Hide play/pause when simulcast is live and the configuration asks for it
    override val hidePlayPauseOnSimulcastEvent: Observable<PlayerEvent> by lazy {
        // The config flag is read on each metadata emission, not once.
        videoStreamTypeObserver
            .filter { it is VideoStreamType.SimulcastLive && config.hidePlayPauseOnSimulcastLive }
            .map { PlayerEvent }
    }

    // Duration in stream time without the ads, formatted
    override val durationObservable: Observable<String> by lazy {
        // Ad time is removed from the stream duration and the result is clamped at zero. For
        // example, 3600000 with 120000 of ads gives 3480000, and ads longer than the stream give
        // 0.
        durationMsObservable.map { durationInStreamTime ->
            max(0L, durationInStreamTime - playerTimeConversionUtil.totalAdDurationMs).toFormattedTime()
        }
    }

    override val playPositionObservable: Observable<String> by lazy {
        playPositionMsObservable.map { positionInContentTime -> positionInContentTime.toFormattedTime() }
    }

    /**
     * Only live stream types tick here, and the tick value itself is ignored; both operands are
     * read fresh from the coordinator and the player manager at each tick.
     */
    override val liveOffsetObservable: Observable<String> by lazy {
        // The offset is content position minus duration without ads, so it is zero or negative when
        // behind the live edge, e.g. 3000000 - 3600000 gives -600000 ms.
        livePlayPositionTicks.map {
            (playerEventsCoordinator.contentPosition -
                (exoPlayerWrapper.getDurationMs() - playerTimeConversionUtil.totalAdDurationMs)).toFormattedTime()
        }
    }

    override val titleObservable: Observable<String> = exoPlayerWrapper.metadataObservable.map { it.title }

    override val subTitleObservable: Observable<String> = exoPlayerWrapper.metadataObservable.map { it.subTitle }

    /**
     * Both numbers are read with nullable casts; where allNonNull yields null, orEmpty turns the
     * label into an empty string, so every metadata update still emits.
     */
    override val seasonEpisodeObservable: Observable<String> = exoPlayerWrapper.metadataObservable.map {
        allNonNull(it.metadata["SEASON_NUMBER"] as Int?, it.metadata["EPISODE_NUMBER"] as Int?)?.let { (season, episode) ->
            resourcesWrapper.getFormattedString(R.string.season_episode_format, season, episode)
        }.orEmpty()
    }

    override val durationMsObservable: Observable<Long> by lazy {
        // Duration is sampled per progress tick, so it updates only while the controls are
        // visible.
        progressTicks.map { exoPlayerWrapper.getDurationMs() }
    }

    override val playPositionMsObservable: Observable<Long> by lazy {
        // User seek targets are merged with the tick-sampled content position, so the seek bar
        // jumps as soon as seekRelative runs instead of waiting for the next tick.
        Observable.merge(
            progressTicks.map { playerEventsCoordinator.contentPosition },
            seekPositionEmitter.observe()
        )
    }

    override val bufferedPositionMsObservable: Observable<Long> by lazy {
        progressTicks.map { exoPlayerWrapper.getBufferedPosition() }
    }

    /**
     * AD tracking subject for notifying other elements of playback
     */
    override val interactiveAdCallbackSubject: PublishSubject<InteractiveAdCallbackEvent> = PublishSubject.create()

    // Stop Player
    override val stopEvents: Observable<PlayerEvent> = playerEventsCoordinator.stopEvents

    // Pause controls
    override val pauseControlsEvents: Observable<PlayerEvent> = playerEventsCoordinator.pauseControlsEvents

    // Show controls
    override val controlsShownEvents: Observable<PlayerEvent> = playerEventsCoordinator.controlsShownEvents

    // Shows the controls and keeps them on screen
    override val showControlsPersistentEvents: Observable<PlayerEvent> =
        playerEventsCoordinator.showControlsPersistentEvents
            .doOnNext {
                // The timeout is set to stay-open before the controller is shown, so the show
                // starts without a hide timer.
                restart()
                showControls()
            }

    // Shows the controls with the configured hide timeout
    override val showControlsWithTimeoutEvents: Observable<PlayerEvent> =
        playerEventsCoordinator.showControlsWithTimeoutEvents
            .doOnNext {
                // The configured timeout is restored first, so the controls shown here hide again
                // on their own.
                release()
                showControls()
            }

    /**
     * The overlay behind this is resolved through injection on first access, using the manager's
     * controller view at that moment.
     */
    override val fullscreenModeObservable: Observable<FullscreenMode> by lazy { playerOverlay.getFullscreenModeObservable() }

    /**
     * Carries only the modes pushed by setOrientation; setFullscreenMode does not emit here.
     */
    override val fullscreenButtonClickObservable: Observable<FullscreenMode> by lazy { fullscreenModeSubject }

    /**
     * Feeds every stream-type filter in this class with one value per metadata update.
     */
    val videoStreamTypeObserver: Observable<VideoStreamType> by lazy {
        exoPlayerWrapper.metadataObservable.map { it.videoStreamType }
    }

    /**
     * Ad break marker position on SeekBar
     */
    override val adMarkerPosObservable: Observable<String> by lazy { positionRelay }

    override val hidePlayPauseForInteractiveAdsObservable: Observable<Boolean> by lazy {
        // The when is an expression without else, so it must cover every event kind. Play/pause
        // stays hidden from Started through Clicked and shows again on Error or Ended.
        interactiveAdCallbackSubject.map {
            when (it) {
                is InteractiveAdCallbackEvent.Error, InteractiveAdCallbackEvent.Ended -> false
                InteractiveAdCallbackEvent.Started,
                InteractiveAdCallbackEvent.Expanded,
                InteractiveAdCallbackEvent.Collapsed,
                InteractiveAdCallbackEvent.Clicked -> true
            }
        }
    }

    /**
     * Controller of player UI
     */
    private val playerViewController: FullScreenHandler by inject { parametersOf(playerOverlay) }

    /**
     * Handles fullscreen mode and orientation of the player view
     */
    private val playerOverlay: FullscreenController by inject { parametersOf(exoPlayerWrapper.controllerView) }

    /**
     * State of the player ui
     */
    private val fullscreenModeSubject: PublishSubject<FullscreenMode> by lazy { PublishSubject.create<FullscreenMode>() }

    /**
     * Subject carrying the ad marker positions set through [setContentPosition]
     */
    private val positionRelay: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    /**
     * Holds the targets published by seekRelative; both playPositionMsObservable and
     * playPositionTicks listen to it.
     */
    private val seekPositionEmitter = ValueRelay<Long>()

    // Emits once a second while the controls are visible
    private val progressTicks: Observable<Long> by lazy {
        // switchMap drops the running interval on each visibility change. startWith gives an
        // immediate sample when the controls appear. When visibility is false, takeWhile fails on
        // the first item, so the inner stream completes at once and ticking stops. Values are
        // moved to the injected observe scheduler, and consumers ignore the tick numbers.
        exoPlayerWrapper.controllerVisibilityObservable.switchMap { isVisible ->
            Observable.interval(1L, TimeUnit.SECONDS)
                .startWith(1L)
                .observeOn(get<Scheduler>(observeSchedulerQualifier()))
                .takeWhile { isVisible }
        }
    }

    // Play position on seeks, on play (once the controls show) and while paused
    private val playPositionTicks: Observable<Long> by lazy {
        // Play maps to true and pause to false, giving the latest playing state.
        val isPlayingObservable = playEvents.map { true }.mergeWith(pauseEvents.map { false })
        // Three sources merge here. The first is seek targets. The second is the content position
        // sampled on each controls-show after a play event. The third is the position while
        // paused, which stays silent until at least one play or pause event and one position have
        // arrived, as combineLatest requires. Everything is dropped while the duration is zero or
        // less.
        Observable.merge(
            seekPositionEmitter.observe(),
            playEvents.switchMap { showControlsEvent }.map { playerEventsCoordinator.contentPosition },
            Observable.combineLatest(
                isPlayingObservable,
                playPositionMsObservable,
                BiFunction<Boolean, Long, PlayPos> { isPlaying, playPosition -> PlayPos(isPlaying, playPosition) }
            )
                .filter { !it.isPlaying }
                .map { it.playPosition }
        ).filter { exoPlayerWrapper.getDurationMs() > 0L }
    }

    private val livePlayPositionTicks: Observable<Long> by lazy {
        // Only stream types with isLive set pass, and each such metadata update restarts the
        // position ticks.
        videoStreamTypeObserver
            .filter { videoStreamType -> videoStreamType.isLive }
            .switchMap { playPositionTicks }
    }

    override fun isPlaying(): Boolean { return exoPlayerWrapper.isPlaying() }

    /**
     * Lets the controller hide when the player view is touched
     */
    override fun initialize() {
        playerView?.controllerHideOnTouch = true
    }

    /**
     * Restores the configured hide timeout of the controls
     */
    override fun release() {
        playerView?.controllerShowTimeoutMs = config.showTimeoutMs
    }

    /**
     * Keeps the controls on screen until they are hidden explicitly
     */
    override fun restart() {
        playerView?.controllerShowTimeoutMs = -1
    }

    override fun hideOverlay() {
        // This only turns hide-on-touch off; the controller's current visibility is left
        // unchanged.
        playerView?.controllerHideOnTouch = false
    }

    override fun showControls() {
        // Does nothing while the manager has no controller view.
        playerView?.showController()
    }

    override fun stopPlayback() {
        exoPlayerWrapper.releasePlayer()
    }

    override fun onDestroy() {
        playerOverlay.dismissAndRestore()
    }

    /**
     * Rewinds by the given speed factor
     */
    override fun setSpeedFactor(speedFactor: Int) {
        // Whatever rewind returns is used as the seek target, so it is also published to the
        // position streams.
        seekRelative(
            exoPlayerWrapper.rewind(speedFactor)
        )
    }

    /**
     * Fast forwards by the given speed factor
     */
    override fun applySpeedFactor(speedFactor: Int) {
        seekRelative(
            exoPlayerWrapper.fastForward(speedFactor)
        )
    }

    /**
     * Seeks as a user action and publishes the new position
     */
    override fun seekRelative(position: Long) {
        // The current content position and the given position go into one user-origin SeekRequest.
        // For example, 60000 and 50000 seek to 50000, and then 50000 is emitted to listeners.
        val currentPosition = exoPlayerWrapper.getPlayerPositionInContentTimeMs()
        exoPlayerWrapper.seek(SeekRequest(currentPosition, position, PlaybackOrigin.USER))
        seekPositionEmitter.emit(position)
    }

    override fun seekTo(position: Long) {
        // This path bypasses the seek relay, so the displayed position catches up only on the next
        // tick.
        exoPlayerWrapper.seekPlayer(position)
    }

    /**
     * Applies the requested orientation and publishes the resulting fullscreen mode
     */
    override fun setOrientation(orientation: Int) {
        // The orientation is applied before the mode is read, so the emitted mode reflects the new
        // orientation.
        playerOverlay.applyRequestedOrientation(orientation)
        fullscreenModeSubject.onNext(playerOverlay.currentFullscreenMode())
    }

    override fun setContentPosition(position: String) {
        // Each marker string goes straight to adMarkerPosObservable subscribers; nothing is kept
        // for late subscribers.
        positionRelay.onNext(position)
    }

    override fun setFullscreenMode(fullscreenMode: FullscreenMode, orientation: Int) {
        playerOverlay.setFullscreenMode(fullscreenMode, orientation)
    }

    override fun setupPlayerView() {
        // Reading playerViewController resolves it, and through it playerOverlay, bound to the
        // controller view at that moment.
        playerViewController.attach(exoPlayerWrapper.controllerView)
    }

    /**
     * Read anew on every access, so it is null whenever the manager has no controller view.
     */
    private val playerView: PlayerView? get() = exoPlayerWrapper.controllerView

    /**
     * The VOD branch switches to the position stream after each VOD setup event, and live types
     * come from livePlayPositionTicks. With deadBandMs 10000, position 5000 passes the
     * rewind-disable check and 15000 passes the rewind-enable check.
     */
    private fun deadBandEvent(predicate: (Long) -> Boolean): Observable<PlayerEvent> =
        Observable.merge(enablePlayerUISetupForVOD.switchMap { playPositionMsObservable }, livePlayPositionTicks)
            .filter(predicate)
            .map { PlayerEvent }

    /**
     * The upstream value is ignored; each emission just restarts the position ticks before
     * filtering.
     */
    private fun <T> Observable<T>.whenWithinFinalDeadBand(): Observable<PlayerEvent> =
        switchMap { playPositionTicks }
            .filter { isWithinFinalDeadBand(it) }
            .map { PlayerEvent }

    private fun <T> Observable<T>.whenBeforeFinalDeadBand(): Observable<PlayerEvent> =
        switchMap { playPositionTicks }
            .filter { isBeforeFinalDeadBand(it) }
            .map { PlayerEvent }

    private fun Long.toFormattedTime(): String = DurationFormatter.formatDuration(this)

    /**
     * The comparison is strict, so a position equal to deadBandMs still counts as inside the
     * initial band.
     */
    private fun isAfterInitialDeadBand(playPosMs: Long): Boolean = playPosMs > config.deadBandMs

    private fun isBeforeFinalDeadBand(playPosMs: Long): Boolean = !isWithinFinalDeadBand(playPosMs)

    /**
     * Duration is read at check time. With 3600000 and 10000, 3595000 is inside but 3590000 is
     * not. With a duration of 0, any position above -10000 counts as inside.
     */
    private fun isWithinFinalDeadBand(playPosMs: Long): Boolean =
        playPosMs > exoPlayerWrapper.getDurationMs() - config.deadBandMs

    private fun isWithinInitialDeadBand(playPosMs: Long): Boolean = !isAfterInitialDeadBand(playPosMs)

    /**
     * StartOverOnNow is left out here because it has its own OnNow label streams.
     */
    private fun VideoStreamType.shouldShowLiveLabel(): Boolean =
        this is VideoStreamType.StartOverLive || this is VideoStreamType.SimulcastLive

    /**
     * Pairs the playing flag with a position so combineLatest can filter on the flag and then emit
     * the position.
     */
    data class PlayPos(val isPlaying: Boolean, val playPosition: Long)
}
