/*
 * Turns content metadata into a playable MediaItem by asking the playback-info resolver, and
 * reports progress and failures to the player state tracker. resolve checks its guards, sets up
 * the timeline controller, posts a load-requested event, stores the metadata and starts an Rx
 * request on the io scheduler. Results come back on the main thread to handleResolverResult, which
 * either emits a MediaItem on mediaItemStream or builds and posts an error event. Stream errors
 * are wrapped into ResolverResult.Error, so both failure paths share one reporting route.
 * Instrumentation flows bracket the capability lookup and the whole resolution.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.PlayerInitializer
import com.veltavo.player.common.errors.StreamOverMobileNetworkNotAllowedException
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.errors.mapResolverError
import com.veltavo.player.errors.ResolverErrorClassifier
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.instrumentation.InstrumentationProvider
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.timelinemanager.TimelineManagerController
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.connectivity.ConnectivityProvider
import com.veltavo.player.utils.connectivity.MobileDataPolicy
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.session.SessionIdProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Default impl. of [MediaItemResolver], using [PlaybackInfoResolver] to resolve content[MediaItem] to play.
 *
 */
class DefaultMediaItemResolver constructor(
    private val playbackInfoResolver: PlaybackInfoResolver,
    private val capabilitiesProvider: CapabilitiesProvider,
    private val playbackSessionIdProvider: SessionIdProvider,
    private val streamOverMobileUseCase: MobileDataPolicy,
    private val playerStateManager: PlayerStateTracker,
    private val connectivityProvider: ConnectivityProvider,
    private val playerConfig: PlayerConfig,
    private val timelineManagerFeatureConfigProvider: SeekFlagHolder,
    private val timelineManagerController: TimelineManagerController,
    private val contentMetadataProvider: ContentMetadataHolder,
) : MediaItemResolver, InstrumentationProvider,
    PlayerLifecycleObserver {

    override val compositeDisposable = CompositeDisposable()
    /**
     * A PublishSubject only delivers items emitted after a subscriber joins, so observers must
     * subscribe to mediaItemStream before calling resolve to see the result.
     */
    private val mediaItemSubject = io.reactivex.subjects.PublishSubject.create<MediaItem>()
    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push items into it.
     */
    override val mediaItemStream: Observable<MediaItem> = mediaItemSubject.hide()

    override fun resolve(
        metadata: ContentMetadata?,
        userPreferencesData: PlayerUserPreferencesData?,
        autoPlay: Boolean
    ): Disposable = when {

        // With no metadata, nothing is requested or posted; the empty disposable lets callers
        // dispose the result the same way in every case.
        metadata == null -> emptyDisposable()

        streamOverMobileUseCase.isMobileDataAllowed() -> blockedOnMobile()

        else -> {
            // Live content turns the seek flag off. The controller then reads the flag back, so
            // the value must be set first.
            timelineManagerFeatureConfigProvider.value = (
                !metadata.initialStreamMode.isLiveContent
            )
            timelineManagerController.setEnabled(timelineManagerFeatureConfigProvider.isEnabled())
            playerStateManager.onPlaybackState(
                PlayerEvent.ContentLoadRequestedEvent(metadata, autoPlay)
            )
            // Stored before the request starts, so other readers of the holder see this content
            // while resolution is in flight.
            contentMetadataProvider.contentMetadata = metadata
            // requestPlaybackInfo runs right here on the calling thread, starting instrumentation
            // and reading capabilities; only the subscription to the returned Single moves to the
            // io scheduler. The returned Disposable is the caller's only handle to cancel the
            // request, since it is not added to compositeDisposable.
            requestPlaybackInfo(metadata, playbackSessionIdProvider.getSessionId(), userPreferencesData)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: ResolverResult -> handleResolverResult(metadata, result) },
                    ::onResolveRxObservableError
                )
        }
    }

    private fun requestPlaybackInfo(
        metadata: ContentMetadata,
        sessionId: String,
        userPreferencesData: PlayerUserPreferencesData?
    ): Single<ResolverResult> {
        // Opens the resolution flow, then the capability flow with the resolution name as its
        // third argument. The capability flow is completed below before resolve is called. The
        // resolution flow is completed in onResolveSuccess or failed in onResolveError.
        getInstrumentation()?.startFlow(
            TRACE_NAME,
            INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION,
            INSTRUMENTATION_PLAYER_LOAD
        )
        getInstrumentation()?.startFlow(
            TRACE_NAME,
            INSTRUMENTATION_OBTAIN_DEVICE_CAPABILITIES,
            INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION
        )

        val deviceCapabilities = capabilitiesProvider.capabilities
        // The media capabilities depend on the transport type read at the time of this call.
        val mediaCapabilities =
            capabilitiesProvider.getDeviceMediaCapabilities(connectivityProvider.getTransportType().value)
        getInstrumentation()?.completeFlow(INSTRUMENTATION_OBTAIN_DEVICE_CAPABILITIES)
        return playbackInfoResolver.resolve(
            metadata = metadata,
            capabilities = deviceCapabilities,
            deviceMediaCapabilities = mediaCapabilities,
            playerSessionId = sessionId,
            isLive = metadata.initialStreamMode.isLiveContent,
            userPreferences = userPreferencesData
        )
    }

    private fun handleResolverResult(
        metadata: ContentMetadata,
        result: ResolverResult
    ) = when (result) {
        is ResolverResult.Success -> onResolveSuccess(metadata, result)
        is ResolverResult.Error -> onResolveError(result)
    }

    private fun onResolveSuccess(
        metadata: ContentMetadata,
        success: ResolverResult.Success
    ) {
        getInstrumentation()?.completeFlow(INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION)
        val mediaItem = MediaItem(metadata, success.playable)
        // The MediaItem is emitted before the resolution-end event is posted, so stream
        // subscribers act first.
        mediaItemSubject.onNext(mediaItem)

        playerStateManager.onPlaybackState(
            PlayerEvent.PlaybackInfoResolutionEndEvent(
                success.playable,
                success.playbackInfoRequestMetadata,
                metadata.playbackId.orEmpty()
            )
        )
    }

    private fun onResolveError(resolverError: ResolverResult.Error) {
        // failFlow always receives a throwable; when the error carries none, a new one naming the
        // flow is made.
        getInstrumentation()?.apply {
            failFlow(
                INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION,
                resolverError.error ?: Throwable("$INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION failed without a throwable."),
                false,
            )
        }
        // The numeric code comes from mapResolverError, while the exception built in
        // reportResolutionError keeps the raw api error name and message in its text.
        val errorCode = mapResolverError(resolverError).errorCode
        PlayerInitializer.let { _ ->
            reportResolutionError(errorCode, resolverError)
        }
    }

    private fun reportResolutionError(
        errorCode: Int,
        resolverError: ResolverResult.Error
    ) {
        // A var, because it is replaced by a copy when a classification is found.
        var event = PlayerEvent.ErrorEvent(
            errorCode = errorCode,
            exception = ResolverException(
                resolverError = resolverError,
                message =
                    "Failed to resolve content " +
                        "errorCode [${resolverError.apiErrorCode.errorName}] " +
                        "message [${resolverError.error?.message}]",
                cause = resolverError.error
            ),
            httpContext = resolverError.httpErrorContext
        )

        val classification = ResolverErrorClassifier.classifyError(
            errorEvent = event,
            resolverError = resolverError
        )

        // A null classification leaves the event as built, with no classification set.
        if (classification != null) {
            event = event.copy(classification = classification)
        }

        playerStateManager.onPlaybackState(
            event
        )
    }

    private fun onResolveRxObservableError(
        error: Throwable
    ) {
        // Wrapping the throwable lets stream failures reuse the same instrumentation and event
        // path as resolver-reported errors.
        onResolveError(ResolverResult.Error(error = error))
    }

    /**
     * Posts an error event without making any request, then returns an empty disposable, as in the
     * null-metadata case.
     */
    private fun blockedOnMobile(): Disposable {
        playerStateManager.onPlaybackState(
            PlayerEvent.ErrorEvent(
                PlayerError.ThirdPartyError.ThirdPartyUnavailable.errorCode,
                StreamOverMobileNetworkNotAllowedException()
            )
        )
        return Disposables.empty()
    }

    private fun emptyDisposable(): Disposable =
        Disposables.empty()

    companion object {
        const val INSTRUMENTATION_PLAYBACK_INFO_RESOLUTION =
            "PlaybackInfoResolution"
        private const val INSTRUMENTATION_OBTAIN_DEVICE_CAPABILITIES =
            "ObtainDeviceCapabilities"
        const val INSTRUMENTATION_PLAYER_LOAD = "PlayerLoad"
        private const val TRACE_NAME = "DefaultMediaItemResolver"
    }
}
