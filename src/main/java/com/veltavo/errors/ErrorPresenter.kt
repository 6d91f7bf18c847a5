package com.veltavo.errors

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.connectivity.ConnectionStatus
import com.veltavo.utils.connectivity.ConnectivityProvider
import com.veltavo.videoplayer.PlayerControls
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlayerOverlay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * A presenter for the ErrorView.
 *
 * Handles the actions of the [ErrorView] and reloads the player on retry.
 *
 * @param playerView The player view that is updated when a retry happens.
 * @param errorView The ErrorView implementation handled by this presenter.
 * @param discoveryPlayer The player that is reloaded on retry.
 * @param connectivityProvider A connectivity provider.
 * @param streamOverMobileUseCase The use case which will determine if the user configuration will allow streaming over mobile network.
 * @param castInteractor Used to stop casting before retrying from the cast error button.
 */
class ErrorPresenter(
    private val playerView: com.veltavo.errors.PlayerControls,
    private val errorView: ErrorView,
    private val discoveryPlayer: VideoPlayer,
    private val connectivityProvider: ConnectivityProvider,
    private val streamOverMobileUseCase: ConnectionStatus,
    private val castInteractor: CastInteractor
) : ErrorHandler, LifecycleObserver {

    /**
     * The same player object is used through two interfaces, one to reload and one as an overlay.
     */
    private val reloader: PlayerControls = discoveryPlayer

    private val playerControl: PlayerOverlay = discoveryPlayer

    /**
     * An observable for error retry events.
     */
    val retryEvents: Observable<Unit>
        get() = retrySubject
    /**
     * A publish subject replays nothing, so a subscriber only sees retries made after it
     * subscribed.
     */
    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Whether a retry is pending; passed to the loading indicator on the next retry.
     */
    private var retryPending = false

    /**
     * Nothing is added here, so disposing on destroy has no effect on retry events.
     */
    private val disposables = CompositeDisposable()

    override fun onBackClicked() {
        playerView.resetErrorState()
    }

    override fun onCastErrorRetry() {
        // Casting is stopped before the retry so the reload happens on the local player.
        castInteractor.stopCast()
        onRetry()
    }

    override fun onRetry() {
        // On a disallowed network, for example mobile data when mobile streaming is off, the
        // player is not reloaded but the retry event is still emitted.
        if (streamOverMobileUseCase.isConnectedOnAllowedNetwork()) {
            // Marks the retry as pending so the loader is shown while the player reloads.
            retryPending = true
            playerView.setLoadingVisible(retryPending)
            retryPending = false
            reloader.reload()
            playerView.showPlaybackResumed()
        }
        retrySubject.onNext(Unit)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposables.dispose()
    }
}
