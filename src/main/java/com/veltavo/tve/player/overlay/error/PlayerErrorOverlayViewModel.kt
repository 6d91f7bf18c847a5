/*
 * Turns player playback-state events into error screens and handles the user's response to them.
 * The subscription starts at construction. An unhandled error event asks the player to show this
 * overlay and posts a UI model built from the error code, while any other event except
 * player-ready asks to hide it. User actions run their side effect and then go to the overlay
 * dispatcher as an error overlay event. The subscription lasts until dispose is called, which the
 * owning overlay does on release.
 */
package com.veltavo.tve.player.overlay.error

import androidx.lifecycle.MutableLiveData
import com.veltavo.idsgo.R
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReadyEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.tve.domain.usecases.UserProfileUseCase
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.PlayerErrorEvent
import com.veltavo.tve.player.model.ErrorUIModel
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.utils.addToComposite
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlayerErrorOverlayViewModel(
    private val overlayId: String,
    private val playerEvents: PlayerEvents,
    private val playerCallbacks: PlayerCallbacks,
    private val overlayDispatcher: OverlayEventMapper,
    private val overlayConfig: ErrorOverlayConfig,
    private val mvpdAuthCallback: () -> Unit
) : ErrorOverlayController, KoinComponent {
    /**
     * This is declared before the init block, which adds the subscription to it during
     * construction.
     */
    private val disposables = CompositeDisposable()

    override val errorState: MutableLiveData<ErrorUIModel> = MutableLiveData()

    private val eventTriggers: ErrorEventListener by inject()

    /**
     * Koin resolves this lazily, so it is looked up only when a 10000 error model is built.
     */
    private val entitlementUseCase: UserProfileUseCase by inject()

    /**
     * This becomes true only after the player grants visibility; a refused request leaves it
     * false, so the next error asks again.
     */
    private var overlayShown = false

    init {
        subscribeToPlaybackState()
    }

    /**
     * Retry runs the authentication callback and show asks the player to resume; every action,
     * including primary, is then dispatched.
     */
    override fun onAction(action: ErrorOverlayAction) {
        when (action) {
            is ErrorOverlayAction.RetryAction -> mvpdAuthCallback.invoke()
            is ErrorOverlayAction.ShowAction -> playerCallbacks.requestResume(overlayId)
            else -> Unit
        }

        dispatchAction(action)
    }

    override fun onPlayerErrorEvent(event: PlayerErrorEvent) {
        eventTriggers.onPlayerError(event)
    }

    /**
     * The value defaults to empty, because onAction passes none.
     */
    fun dispatchAction(action: ErrorOverlayAction, value: String = "") {
        overlayDispatcher.mapEvent(ErrorOverlayEvent(overlayId, action, value))
    }

    /**
     * For example, code 30004 gives the network title and message and keeps 30004 as errorCode,
     * while codes not listed fall through to the generic playback model with no button.
     */
    fun buildErrorModel(errorEvent: ErrorEvent) =
            when (errorEvent.errorCode) {
                // The button is shown only while the profile reports entitlement.
                10000 -> ErrorUIModel(
                        errorTitle = R.string.player_error_not_found_title,
                        errorMessage = R.string.player_non_entitled_video_error_message,
                        errorCode = 10000,
                        showButton = isEntitled(),
                        buttonText = R.string.link_tv_provider,
                        errorPostfixType = ErrorCategory2.AUTHENTICATION)
                11000, 30004 -> ErrorUIModel(
                        errorTitle = R.string.player_network_error_title,
                        errorMessage = R.string.player_network_error_message,
                        errorCode = errorEvent.errorCode,
                        errorPostfixType = ErrorCategory2.NETWORKCONNECTION)
                10001 -> ErrorUIModel(
                        errorTitle = R.string.player_error_geo_blocking_message,
                        errorMessage = R.string.player_error_geo_blocking_message,
                        errorCode = 10001,
                        errorPostfixType = ErrorCategory2.NETWORKCONNECTION)
                10004 -> ErrorUIModel(
                        errorTitle = R.string.player_error_concurrent_streams_title,
                        errorMessage = R.string.player_error_concurrent_streams_message,
                        errorCode = 10004,
                        backButtonText = R.string.ok_button_text,
                        errorPostfixType = ErrorCategory2.CONCURRENTSTREAMLIMIT
                )
                10002 -> ErrorUIModel(
                        errorTitle = R.string.player_error_not_found_title,
                        errorMessage = R.string.player_error_not_found,
                        errorCode = 10002,
                        errorPostfixType = ErrorCategory2.PLAYBACK
                )
                // The retry button is shown only when the config is dismissible.
                39999 -> ErrorUIModel(
                        errorTitle = R.string.player_error_title,
                        errorMessage = R.string.player_error_generic,
                        errorCode = errorEvent.errorCode,
                        showButton = overlayConfig.dismissible,
                        buttonText = R.string.retry,
                        errorPostfixType = ErrorCategory2.PLAYBACK
                )
                else -> ErrorUIModel(
                        errorTitle = R.string.player_error_title,
                        errorMessage = R.string.player_error_generic,
                        errorCode = errorEvent.errorCode,
                        errorPostfixType = ErrorCategory2.PLAYBACK)
            }

    fun hideOverlay() {
        overlayShown = false
        // Clears the flag first, then asks the player to drop this overlay's visibility; this runs
        // for every event that is neither an error nor player-ready, whether or not the overlay
        // was shown.
        playerCallbacks.requestSkipStart(overlayId, false)
    }

    fun isEntitled(): Boolean {
        return entitlementUseCase.profile.isEntitled()
    }

    fun subscribeToPlaybackState() {
        playerEvents.playbackStateEventsObservable.subscribe { event ->
            val isError = event is ErrorEvent
            // Handled errors are left alone, being neither shown nor hidden.
            if (event is ErrorEvent) {
                if (!event.isHandled) {
                    showOverlay()
                    // The model is posted after the show request whatever its result; postValue
                    // delivers on the main thread, and rapid posts may merge into the last one.
                    errorState.postValue(buildErrorModel(event))
                }
            }

            // Player-ready leaves the current state untouched.
            if (!isError && event !is PlayerReadyEvent) {
                hideOverlay()
            }
        }.addToComposite(disposables)
    }

    /**
     * Ends the playback-state subscription.
     */
    fun dispose() = disposables.dispose()

    fun showOverlay() {
        if (overlayShown) return
        // Any other visibility result counts as not shown.
        overlayShown = playerCallbacks.requestSkipStart(overlayId, true) is OverlayVisibilityState.ObjectReasonVisibility
    }

    companion object
}
