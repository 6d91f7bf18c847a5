/*
 * Turns a MediaItem into a playable item and publishes the outcome on two streams. resolve chooses
 * a path. A null item does nothing. A mobile-data restriction emits an error result. A missing
 * service publishes the item unchanged. Otherwise the player state is set to ContentResolveStart,
 * resolveWithAdPlugin runs on the io scheduler, and dispatchResult routes the result on the main
 * thread. Provider results go to resultSubject, while items go to mediaItemSubject and raise an
 * analytics MediaItemLoaded event.
 */
package com.veltavo.playlist

import com.veltavo.errors.providerErrorMapper
import com.veltavo.utils.connectivity.ConnectionStatus
import com.veltavo.utils.session.PlaybackSessionIdProvider
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackEndState
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.PlayerEvent
import com.veltavo.videoplayer.common.errors.StreamOverMobileNetworkNotAllowedException
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiAdService
import com.veltavo.videoplayer.common.providers.MediaResolver
import com.veltavo.videoplayer.common.providers.ProviderResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class PlaylistResolverImpl(
    private val playerStateSubject: BehaviorStateHolder<PlaybackState>,
    private val analyticsSubject: EventHolder<PlayerEvent>,
    private val sessionIdProvider: PlaybackSessionIdProvider,
    private val streamOverMobileUseCase: ConnectionStatus
) : PlaylistResolver {

    private val resultSubject = EventHolder<ProviderResult>()
    /**
     * A BehaviorSubject replays the latest item to each new subscriber. Failures never reach it;
     * they are reported through resultSubject instead.
     */
    private val mediaItemSubject = BehaviorSubject.create<MediaItem>()

    override val resultStream = resultSubject.observable

    override val mediaItemStream: Observable<MediaItem> = mediaItemSubject

    override fun resolve(
        mediaItem: MediaItem?,
        service: MediaResolver?,
        serverSideAdPlugin: SsaiAdService<*>?
    ): Disposable {
        // Runs before any path is chosen, so every call draws a new session id from the provider.
        val sessionId = sessionIdProvider.generateSessionId()
        // Order matters. A null item is checked first, so it never emits an error. The restriction
        // is checked before the service, so even the no-service path is blocked on restricted
        // mobile data.
        return when {
            mediaItem == null -> emptyDisposable()
            streamOverMobileUseCase.isMobileDataRestricted() -> emitErrorDisposable()
            service == null -> emitItemWithoutResolution(mediaItem)
            else -> {
                // Set before subscribing, so observers see the start state ahead of any result.
                playerStateSubject.value = PlaybackState.ContentResolveStart(mediaItem, sessionId)
                resolveWithAdPlugin(service, mediaItem, serverSideAdPlugin)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { playerStateSubject.value = PlaybackState.Idle }
                    .subscribe(
                        { providerResult -> dispatchResult(mediaItem, providerResult) },
                        { error -> handleResolutionFailure(error) }
                    )
            }
        }
    }

    private fun emptyDisposable(): Disposable = Disposables.empty()

    /**
     * Emits only an error result. It publishes no item and changes no player state, and there is
     * nothing to cancel, so it returns an empty disposable.
     */
    private fun emitErrorDisposable(): Disposable {
        resultSubject.emit(ProviderResult.Error(throwable = StreamOverMobileNetworkNotAllowedException()))
        return Disposables.empty()
    }

    /**
     * Builds the message from the api error code name, the throwable's message and the status, and
     * keeps the throwable as the exception's cause.
     */
    fun handleError(error: ProviderResult.Error) {
        resultSubject.emit(error)
        val message =
            "Failed to resolve content errorCode [${error.apiErrorCode.name}] message [${error.throwable?.message}] status [${error.status}]"
        val exception = Exception(message, error.throwable)
        val videoErr =
            PlaybackState.VideoError(providerErrorMapper(error), exception, exception.message)
        playerStateSubject.value = videoErr
    }

    fun handleSuccess(sourceMediaItem: MediaItem, result: ProviderResult.Success) {
        resultSubject.emit(result)
        val item = result.item
        // The resolved result item is emitted, not the source item.
        emitMediaItem(item)
    }

    /**
     * The analytics event is emitted before the item reaches mediaItemStream subscribers.
     */
    fun emitMediaItem(sourceMediaItem: MediaItem) {
        analyticsSubject.emit(PlayerEvent.MediaItemLoaded(sourceMediaItem))
        mediaItemSubject.onNext(sourceMediaItem)
    }

    fun resolveWithAdPlugin(
        service: MediaResolver,
        sourceMediaItem: MediaItem,
        adTechPlugin: SsaiAdService<*>?
    ): Single<ProviderResult> {
        // True only when a contentModel exists and its playbackEndState is Failed; a null
        // contentModel yields false.
        val adFailure = sourceMediaItem.contentModel?.let { it.playbackEndState == PlaybackEndState.Failed } ?: false
        // With a plugin, the ad request must emit exactly one value, because singleOrError fails
        // on zero or several. That value is then passed to resolveMedia. Without a plugin,
        // resolveMedia gets null.
        return adTechPlugin?.let {
            it.requestAdUrl(
                adFailure,
                sourceMediaItem.id,
                sessionIdProvider.sessionId
            )
                .singleOrError()
                .flatMap { wisteriaProperties -> service.resolveMedia(sourceMediaItem, wisteriaProperties) }
        } ?: service.resolveMedia(sourceMediaItem, null)
    }

    /**
     * Publishes synchronously on the caller's thread and leaves the player state untouched.
     */
    fun emitItemWithoutResolution(sourceMediaItem: MediaItem): Disposable {
        emitMediaItem(sourceMediaItem)
        return Disposables.empty()
    }

    /**
     * Reports the failure without terminating the media item stream, so later items are still delivered through it.
     */
    fun handleResolutionFailure(error: Throwable): Unit =
        handleError(ProviderResult.Error(throwable = error))

    /**
     * A result that is neither Success nor Error is dropped.
     */
    fun dispatchResult(sourceMediaItem: MediaItem, providerResult: ProviderResult) {
        if (providerResult is ProviderResult.Success) handleSuccess(
            sourceMediaItem,
            providerResult
        ) else if (providerResult is ProviderResult.Error) handleError(providerResult)
    }

    /**
     * resolveSingle touches no subject. It returns a Success holding a copy of the item with
     * contentUrl replaced and an empty map.
     */
    companion object {
        /** The manifest URL a resolver found, as the result for [mediaItem] (PlaylistItemMapper). */
        @JvmStatic
        fun resolveSingle(resolver: PlaylistResolverImpl?, mediaItem: MediaItem, manifestUrl: String): ProviderResult =
            ProviderResult.Success(mediaItem.copy(contentUrl = manifestUrl), emptyMap())
    }


}
