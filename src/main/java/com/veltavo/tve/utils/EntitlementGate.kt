/*
 * Gates actions behind login and entitlement. checkEntitlement resolves the auth view model and
 * SDK from Koin, then either runs the callback, shows a not-entitled toast and tracks an error, or
 * launches login and stores the callback. Login results arrive through a filtered copy of the view
 * model's auth state that skips Idle; a Completed result runs the stored callback and any other
 * result drops it. Because the object is a singleton, the callback, view model and observers are
 * state shared by all callers, and registerLifecycle re-attaches observation to a new owner while
 * a login is pending.
 */
package com.veltavo.tve.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ScreenState
import com.veltavo.tve.domain.model.AuthState
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.extensions.filter
import com.veltavo.tve.extensions.isMarkedComplete
import com.veltavo.tve.presentation.dialogs.ItemInfoDialogModel
import com.veltavo.tve.presentation.viewmodel.WebAuthViewModel
import com.veltavo.tve.ui.components.models.HeroCarouselItemModel
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import com.veltavo.tve.ui.components.views.SnackbarManager
import com.veltavo.videoplayer.common.utils.PlayerErrorCode as PlayerError
import org.koin.core.component.KoinComponent
import timber.log.Timber

internal object EntitlementGate : KoinComponent, LifecycleEventObserver {

    /**
     * Action to run after a successful login; it is set by checkEntitlement and cleared after any
     * login result.
     */
    private var pendingCallback: (() -> Unit)? = null
    private var viewModel: WebAuthViewModel? = null
    private var lunaSdk: LunaComponent? = null
    /**
     * Filtered auth state currently observed, kept with its observer so that a later re-observe
     * can detach the previous pair.
     */
    private var loginStateCopy: LiveData<AuthState>? = null
    private var loginStateObserver: Observer<AuthState>? = null

    /**
     * True from launching login until a result arrives, which lets registerLifecycle resume
     * observing on a new owner.
     */
    private var loginPending = false

    /**
     * Idle is the state filtered out, so only non-Idle states reach onLoginResult.
     */
    private fun isNotLoggedOut(state: AuthState) = state != AuthState.Idle

    private fun onLoginResult(
        authInteractionState: LiveData<AuthState>,
        lifecycleOwner: LifecycleOwner,
        authState: AuthState
    ) {
        when (authState) {
            AuthState.Completed -> {
                Timber.d("Logged In successfully")
                // The callback runs before the flag is cleared, so it still sees loginPending as
                // true.
                pendingCallback?.invoke()
                loginPending = false
            }
            else -> {
                loginPending = false
                Timber.d("Login Cancelled/ Failed")
            }
        }
        // Any result ends the flow: this owner's observers on the filtered data are removed and
        // the callback and view model are dropped, so a repeated result cannot invoke the callback
        // again.
        authInteractionState.removeObservers(lifecycleOwner)
        pendingCallback = null
        viewModel = null
    }

    fun buildNotEntitledError(context: android.content.Context) = ErrorEventPayload(
        actionType = ErrorPayload.ActionType.USER_FACING,
        typePrefix = ErrorCategory3.GENERAL.value,
        typePostfix = ErrorCategory2.APIERROR.value,
        code = PlayerError.MediaError.MediaError10000.errorCode.toString(),
        name = context.getString(R.string.authenticated_not_entitled_toast_home),
        display = ErrorLayout.TOAST.value,
        message = context.getString(R.string.authenticated_not_entitled_toast_home)
    )

    /**
     * Returns false while no SDK has been resolved, which is the case before the first
     * checkEntitlement call.
     */
    fun isUserEntitled(): Boolean {
        return lunaSdk?.featureFlags?.loginState?.isAvailable() ?: false
    }

    fun isGatedItem(video: ListVideoModel): Boolean {
        return when {
            // Live listings are gated when their channel is unavailable, other videos when
            // playback is not allowed, and both only when isUserEntitled is true.
            video.isListing -> video.isLive && video.channel?.isAvailable == false && isUserEntitled()
            else -> !video.isPlaybackAllowed && isUserEntitled()
        }
    }

    fun isGatedPage(item: ItemInfoDialogModel): Boolean {
        return !item.isDisabled && isUserEntitled() && item.favoriteType == ContentType2.VideosType
    }

    fun isGatedTile(video: HeroCarouselItemModel): Boolean {
        return (video.contentType == ContentType.ItemKindIcon || video.isFeatured) && !video.isLocked && isUserEntitled()
    }

    /**
     * Decides the toast branch of checkEntitlement; null counts as not entitled and unknown types
     * do not.
     */
    fun isNotEntitled(item: Any?): Boolean {
        return when(item) {
            null -> true
            is ContentItem -> when(item.contentType){
                // An ItemKindIcon item with no video is not flagged, because the null let result
                // is not equal to true.
                ContentType.ItemKindIcon -> item.video?.let { !isMarkedComplete(it) } == true
                ContentType.SeriesKind -> item.collectionInfo?.contentNode?.let {
                    (it as? ContentEntry)?.isAvailable == false
                } == true
                else -> false
            }
            is ListVideoModel -> !item.isPlayable
            is HeroContentItemModel -> item.video?.let { !isMarkedComplete(it) } == true
            is ItemInfoDialogModel -> !item.isDisabled && item.favoriteType == ContentType2.VideosType
            is HeroCarouselItemModel -> item.isGated
            else -> false
        }
    }

    /**
     * Checked before isNotEntitled, so a null item leads to login rather than the toast.
     */
    fun requiresAuthentication(item: Any?): Boolean {
        return when (item) {
            null -> true
            is ContentItem -> when (item.contentType) {
                // An unlocked video needs login once isUserEntitled is true, while a missing video
                // never does.
                ContentType.ItemKindIcon -> item.video?.let { !it.isLocked && isUserEntitled() } == true
                ContentType.SeriesKind -> item.collectionInfo?.contentNode?.let {
                    (it as? ContentEntry)?.isAvailable == false && isUserEntitled()
                } == true
                else -> false
            }
            is ListVideoModel -> isGatedItem(item)
            is HeroContentItemModel -> item.video?.let { !it.isLocked && isUserEntitled() } == true
            is ItemInfoDialogModel -> isGatedPage(item)
            is HeroCarouselItemModel -> isGatedTile(item)
            else -> false
        }
    }

    /**
     * Launches the login flow and observes its result.
     */
    private fun startLogin(context: android.content.Context, authModeLauncher: LoginFeature.AuthModeLauncher, lifecycleOwner: LifecycleOwner?) {
        authModeLauncher.launch(context, ScreenState.Loading)
        if (lifecycleOwner != null) {
            observeLoginState(lifecycleOwner)
        }
    }

    fun observeLoginState(lifecycleOwner: LifecycleOwner) {
        // Nothing is observed when no view model is held, for example after a login result has
        // cleared it.
        this.viewModel?.authInteractionState?.let {
            // Detaches this owner's earlier observers and the previous filtered pair so that one
            // result reaches onLoginResult only once.
            it.removeObservers(lifecycleOwner)
            loginStateObserver?.let { o -> loginStateCopy?.removeObserver(o) }
            val filtered = it.filter { state -> isNotLoggedOut(state) }
            val observer = Observer<AuthState> { authState ->
                onLoginResult(filtered, lifecycleOwner, authState)
            }
            loginStateCopy = filtered
            loginStateObserver = observer
            filtered.observe(lifecycleOwner, observer)
        }
    }

    fun checkEntitlement(context: android.content.Context, item: Any?, lifecycleOwner: LifecycleOwner?, callbackHandler: LoginFeature.AuthModeLauncher, callback: () -> Unit) {
        // Resolved on every call, replacing the reference stored by an earlier unfinished check.
        viewModel = getKoin().get(WebAuthViewModel::class, null, null)
        lunaSdk = getKoin().get(LunaComponent::class, null, null)

        // Example: a null item requires authentication, so login starts with the callback stored;
        // an item of an unknown type passes both checks and the callback runs at once.
        if (requiresAuthentication(item)) {
            pendingCallback = callback
            loginPending = true
            startLogin(context, callbackHandler, lifecycleOwner)
        } else if (isNotEntitled(item)) {
            SnackbarManager.showToast(context, R.string.authenticated_not_entitled_toast_home)
            viewModel?.trackError(buildNotEntitledError(context))
        } else {
            callback()
        }
    }

    fun registerLifecycle(lifecycleOwner: LifecycleOwner?) {
        // Registering as an observer lets onStateChanged clean up when this owner is destroyed.
        lifecycleOwner?.lifecycle?.addObserver(this)

        // Resumes listening for a login that was started under an earlier owner.
        if (loginPending && lifecycleOwner != null) {
            observeLoginState(lifecycleOwner)
        }
    }

    /**
     * Cleans up listeners once a destroy event is invoked
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Removes this owner's observers on both the raw and the filtered state, while the
                // stored callback and pending flag are kept for a later registerLifecycle.
                viewModel?.authInteractionState?.removeObservers(source)
                loginStateCopy?.removeObservers(source)
                source.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
