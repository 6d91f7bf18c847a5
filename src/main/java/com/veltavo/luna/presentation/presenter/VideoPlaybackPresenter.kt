/*
 * Connects one DiscoveryPlayerView to the video repository, the feature objects and an optional
 * template navigator, and turns player events into next-video and purchase actions.
 * attachPlayerView must run before attachObservers, because the view is lateinit and the lifecycle
 * owner gates both attach and detach. When the up-next card is clicked or a video completes,
 * control goes either to playNextVideo, which navigates, or to loadNextVideo, which fetches the
 * video and loads it in place. A missing-package player error goes through a shared subject into
 * handlePurchaseFlow. Every subscription is collected in one CompositeDisposable that
 * detachObservers clears.
 */
package com.veltavo.luna.presentation.presenter

import android.content.pm.ActivityInfo
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleObserver
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.contentresolver.ContentResolver
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.VideoType
import com.veltavo.luna.di.KoinComponent
import com.veltavo.luna.domain.repository.VideoRepository
import com.veltavo.luna.features.FeatureManager
import com.veltavo.luna.features.FeatureModule
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.features.videoplugins.VideoPluginsFeature
import com.veltavo.luna.presentation.player.userpreferences.PlayerUserPreferences
import com.veltavo.luna.presentation.player.userpreferences.UserPreferencesController
import com.veltavo.luna.presentation.viewmodel.LoginSource
import com.veltavo.luna.templateengine.NavigationRequest
import com.veltavo.luna.templateengine.TemplateContext
import com.veltavo.luna.templateengine.TemplateNavigator
import com.veltavo.luna.templateengine.VideoContext
import com.veltavo.luna.utils.OrientationManager
import com.veltavo.luna.utils.createHeartbeatMetadata
import com.veltavo.playerview.DiscoveryPlayerView
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.contentmodel.StartPosition
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlaybackType as PlayNextTrigger
import com.veltavo.videoplayer.common.core.PlaybackState as VideoPlayerState
import com.veltavo.videoplayer.common.events.NextItemPlaybackEvent as VideoCompleteEvent
import com.veltavo.videoplayer.common.errors.PlayerError as PlayerErrorType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.koin.core.component.inject
import timber.log.Timber

/**
 * All Rx subscriptions made here, including later ones from loadNextVideo and
 * subscribePurchaseRetry, are added to this disposables container, so one clear stops all of them.
 */
class VideoPlaybackPresenter(
    private val disposables: CompositeDisposable = CompositeDisposable(),
) : KoinComponent, LifecycleObserver {

    private lateinit var discoveryPlayerView: DiscoveryPlayerView
    /**
     * A non-null value marks the presenter as attached; detachObservers sets it back to null.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Next-video navigation is possible only while this is non-null.
     */
    private var templateNavigator: TemplateNavigator? = null
    private val playerErrorSubject: io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create()
    /**
     * distinctUntilChanged plus the true filter lets repeated errors through only once until a
     * false resets it; true, true, false, true gives two purchase flows. publish().autoConnect()
     * connects on the first subscriber and shares the source.
     */
    private val errorObservable = playerErrorSubject.distinctUntilChanged()
        .filter { it }
        .publish()
        .autoConnect()

    private val playbackFeature: Lazy<LoginFeature> = inject()

    private val contentResolver: Lazy<ContentResolver> = inject()

    private val videoPluginsFeature: Lazy<VideoPluginsFeature> = inject()

    private val purchaseFeature: Lazy<PurchaseFeature> = inject()

    private val featuresManager: Lazy<FeatureManager> = inject()

    private val featureModule: Lazy<FeatureModule> = inject()

    private val repository: Lazy<VideoRepository> = inject()

    /**
     * getFeatureManager() reads featuresManager during construction, so that field must stay
     * declared above these two initializers or it is still null here.
     */
    private val userPreferencesController: UserPreferencesController =
        UserPreferencesController(getFeatureManager())

    private val userPreferences = PlayerUserPreferences(getFeatureManager())

    /**
     * Emits each next video fetched by loadNextVideo just before it is loaded into the player.
     */
    val nextVideoSubject: io.reactivex.subjects.PublishSubject<Video> = io.reactivex.subjects.PublishSubject.create()

    /**
     * When true, end-card clicks and completions with a next item load the repository's next video
     * into the current player whenever navigation is unavailable.
     */
    var autoPlayNext: Boolean = true

    /**
     * When true, an up-next click also asks the player view to play next with the END_CARD
     * trigger.
     */
    var endCardEnabled: Boolean = true

    /**
     * Receives an ActivityInfo screen-orientation constant from mapOrientation and the caller's
     * shouldHandle flag.
     */
    var orientationListener: ((Int, Boolean) -> Unit)? = null

    /**
     * Builds a [MediaItem] from the given video so that it can be loaded into the player.
     * Used when the next video is loaded for autoplay.
     *
     * @param [video] is the video to build the item from
     * @param [startPositionSelectedByUser] is the start position selected by the user
     * @return [MediaItem]
     */
    private fun buildMediaItem(
        video: Video,
        startPositionSelectedByUser: StartPosition? = StartPosition.Default,
    ): MediaItem {
        // Live content is identified by its channel id, not the video id; a missing id becomes an
        // empty string in both the content model and the item.
        val videoId = if (video.isLive) video.channel?.id else video.id
        val mediaContent = MediaItem.ContentModel(
            videoId = videoId ?: "",
            live = video.isLive,
            startPosition = resolveStartPosition(video, startPositionSelectedByUser),
            imageUrl = video.images.firstOrNull()?.url ?: "",
            seriesName = video.show?.name,
            metadata = mutableMapOf(
                "SEASON_NUMBER" to video.seasonNumber,
                "EPISODE_NUMBER" to video.episodeNumber,
                "HEARTBEAT_METADATA" to createHeartbeatMetadata(video),
            ),
        )

        return MediaItem(
            id = videoId ?: "",
            contentId = video.contentId ?: "",
            contentModel = mediaContent,
        )
    }

    /**
     * Episode and Standalone videos keep the user's start position, or Default when it is null;
     * every other or unknown type restarts at offset 0, so a clip with a saved position still
     * starts from the beginning.
     */
    private fun resolveStartPosition(
        video: Video,
        startPositionSelectedByUser: StartPosition?,
    ): StartPosition {
        val positionTypeFromInt = VideoType.from(video.videoType ?: "")
        return if (positionTypeFromInt == VideoType.Episode ||
            positionTypeFromInt == VideoType.Standalone
        ) {
            startPositionSelectedByUser ?: StartPosition.Default
        } else {
            StartPosition.OffsetPosition(0L)
        }
    }

    /**
     * Only VideoError states are acted on; every other state is just logged.
     */
    private fun onPlayerStateChanged(videoPlayerState: VideoPlayerState) {
        Timber.d("Player state changed [$videoPlayerState]")
        if (videoPlayerState is VideoPlayerState.VideoError) {
            onPlayerError(videoPlayerState.toPlayerError())
        }
    }

    /**
     * Recording END_CARD first means the repository knows how the next play started before
     * navigation or loading runs. In the fallback branch both flags are checked independently, so
     * with both true the view is told to play next and the next item is also fetched and loaded.
     */
    private fun onEndCardShown() {
        repository.value.setPlayNextTrigger(PlayNextTrigger.END_CARD)
        // Opens the next video through the template navigator when it can be used
        if (isNextVideoPlayable()) {
            playNextVideo()
        } else {
            // If the end card has been enabled
            if (endCardEnabled) {
                discoveryPlayerView.playNext(trigger = PlayNextTrigger.END_CARD)
            }
            // If autoPlay has been enabled
            if (autoPlayNext) {
                loadNextVideo(repository.value.nextVideo?.let { buildMediaItem(it) })
            }
        }
    }

    /**
     * Nothing happens unless the player reports that it will move to a next item; the trigger is
     * then recorded as CONTINUOUS.
     */
    private fun onVideoCompleted(videoCompleteEvent: VideoCompleteEvent) {
        if (videoCompleteEvent.willPlayNextItem) {
            repository.value.setPlayNextTrigger(PlayNextTrigger.CONTINUOUS)
            // Opens the next video through the template navigator when it can be used
            if (isNextVideoPlayable()) {
                playNextVideo()
            } else {
                // If autoPlay has been enabled
                if (autoPlayNext) {
                    loadNextVideo(repository.value.nextVideo?.let { buildMediaItem(it) })
                }
            }
        }
    }

    /**
     * Emits on the player error subject when the error requires a purchase.
     *
     * @param [playerErrorType] is the type of error reported by the player.
     */
    private fun onPlayerError(playerErrorType: PlayerErrorType) {
        // Only a missing-package error starts the purchase path; other error types are dropped
        // here.
        if (playerErrorType is PlayerErrorType.MissingPackageError) {
            playerErrorSubject.onNext(true)
        }
    }

    /**
     * Pushing false lets the distinctUntilChanged filter accept the next true, so a retry followed
     * by the same error starts the purchase flow again.
     */
    private fun hideErrorState() {
        playerErrorSubject.onNext(false)
    }

    /**
     * The Route.ValidRoute cast is safe because takeIf already checked it; without a next video, a
     * valid route or a usable navigator, this does nothing.
     */
    fun playNextVideo() {
        repository.value.nextVideo
            ?.takeIf { isNextVideoPlayable() && it.route is Route.ValidRoute }
            ?.let {
                val nextSlugOrId = (it.route as Route.ValidRoute).url
                val nextVideoSource = VideoContext.from(it)
                templateNavigator?.navigate(
                    NavigationRequest(
                        slugOrId = nextSlugOrId,
                        nextVideoSource = TemplateContext.Video(nextVideoSource),
                        customPlayerTitle = it.show?.name ?: "",
                    ),
                )
            }
    }

    /**
     * Must be called before any other method that touches the player view, since that field is
     * lateinit.
     */
    fun attachPlayerView(discoveryPlayerView: DiscoveryPlayerView, lifecycleOwner: LifecycleOwner) {
        this.discoveryPlayerView = discoveryPlayerView
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Does nothing unless attachPlayerView has set a lifecycle owner. Each call adds a new set of
     * subscriptions, so it should be paired with one detachObservers.
     */
    fun attachObservers() {
        if (isLifecycleAttached()) {
            disposables.addAll(
                errorObservable.subscribe { handlePurchaseFlow() },
                discoveryPlayerView.retryObservable.subscribe { hideErrorState() },
                discoveryPlayerView.getPlayerStateObservable().subscribe(::onPlayerStateChanged),
                discoveryPlayerView.getUpNextClickedObservable().subscribe { onEndCardShown() },
                discoveryPlayerView.getVideoCompletedObservable().subscribe(::onVideoCompleted),
            )
            userPreferencesController.attach(discoveryPlayerView)
        }
    }

    /**
     * Setting the owner to null first makes a second call a no-op, so the player is released only
     * once; clear() keeps the container usable for a later attach.
     */
    fun detachObservers() {
        if (isLifecycleAttached()) {
            lifecycleOwner = null
            disposables.clear()
            userPreferencesController.detach()
            discoveryPlayerView.releasePlayer()
        }
    }

    fun isLifecycleAttached() = lifecycleOwner.isNotNull()

    /**
     * False while in picture-in-picture mode, so next videos are then loaded inline rather than
     * navigated to.
     */
    fun isNextVideoPlayable() = !discoveryPlayerView.isInPipMode && templateNavigator.isNotNull()

    private fun getPlaybackFeature() = playbackFeature.value

    private fun getFeatureManager() = featuresManager.value

    fun getRepository() = repository.value

    fun getPurchaseFeature() = purchaseFeature.value

    fun observeFullscreenMode(): Observable<FullscreenMode> {
        return discoveryPlayerView.getFullscreenModeObservable()
    }

    /**
     * Reads LoginFeature: true only when login is enabled and the current user is anonymous.
     */
    fun isPurchaseConfigured(): Boolean {
        return getPlaybackFeature().isEnabled && getPlaybackFeature().userState.isAnonymous
    }

    fun launchPurchaseFlow() {
        if (getPlaybackFeature().isEnabled) {
            getPlaybackFeature().startLogin(discoveryPlayerView.context, LoginSource.Player)
        }
    }

    /**
     * If purchase is disabled but the user is an anonymous login candidate, login starts. If
     * purchase is enabled, the retry listener is subscribed before the purchase screen opens.
     * Otherwise the error is only logged.
     */
    private fun handlePurchaseFlow() {
        if (!getPurchaseFeature().isEnabled && isPurchaseConfigured()) {
            Timber.d("Purchase not configured for this brand yet, and use is anonymous so using login flow")
            launchPurchaseFlow()
        } else {
            if (getPurchaseFeature().isEnabled) {
                subscribePurchaseRetry()
                getPurchaseFeature().launchPurchase(discoveryPlayerView.context)
            } else {
                Timber.e("Logged in user does not have access to content and is not able to purchase")
            }
        }
    }

    /**
     * Enters fullscreen locked to the given ActivityInfo orientation; resetPlayerOrientation
     * leaves fullscreen without one.
     */
    fun setPlayerOrientation(orientation: Int) {
        discoveryPlayerView.setFullscreenMode(FullscreenMode.FullscreenOn, orientation)
    }

    fun resetPlayerOrientation() {
        discoveryPlayerView.setFullscreenMode(FullscreenMode.FullscreenOff)
    }

    fun notifyOrientationChanged(orientation: OrientationManager.Orientation, shouldHandle: Boolean) {
        orientationListener?.invoke(mapOrientation(orientation), shouldHandle)
    }

    /**
     * Converts the orientation manager's four sealed cases into the matching ActivityInfo
     * constants, covering normal and reverse landscape and portrait.
     */
    private fun mapOrientation(orientation: OrientationManager.Orientation): Int = when (orientation) {
        is OrientationManager.Orientation.Landscape.Normal -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        is OrientationManager.Orientation.Landscape.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
        is OrientationManager.Orientation.Portrait.Normal -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        is OrientationManager.Orientation.Portrait.Reverse -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
    }

    /**
     * The subscription is added to disposables, so detachObservers cancels a pending retry.
     */
    private fun subscribePurchaseRetry() {
        getPurchaseFeature().purchaseStateObservable
            .skipWhile { true }
            .filter { false }
            .take(1) // Try once and leave
            .flatMapCompletable {
                // runCatching turns an exception from retryPlayback into an onError, so it reaches
                // the error log below instead of escaping the stream.
                Completable.create { emitter ->
                    runCatching { discoveryPlayerView.retryPlayback() }
                        .onFailure { emitter.onError(it) }
                        .onSuccess { emitter.onComplete() }
                }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { Timber.i("User purchase state is subscribed and video playback retry succeeded") },
                { Timber.e(it, "User purchase state is subscribed but video playback retry failed") },
            ).addTo(disposables)
    }

    /**
     * Live items and null items are skipped and logged. For anything else the repository is
     * queried by the item's id on the io scheduler and the result is handled on the main thread; a
     * failed fetch is only logged.
     */
    fun loadNextVideo(nextMediaItem: MediaItem?) {
        val targetedPlatform = nextMediaItem?.contentModel?.live
        (if (targetedPlatform == true) null else nextMediaItem)
            ?.apply {
                getRepository().getVideo(id)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { video ->
                            nextVideoSubject.onNext(video)
                            // The player gets a fresh item built from the fetched video with the
                            // default start position, not the item that was passed in.
                            discoveryPlayerView.load(buildMediaItem(video), true)
                        },
                        { Timber.e(it, "Failed to fetch next video for [$id]") },
                    )
                    .addTo(disposables)
            } ?: run { Timber.v("Fetching next video for [${nextMediaItem?.id}] skipped") }
    }
}
