/*
 * Decides which player control actions may run, based on the overlay type read from the
 * ExtraOverlayState. Play-next, server-side ad and interactive ad overlays each block a fixed list
 * of actions. Any other type, or no overlay, falls back to two flags set by player seek
 * subscriptions made in init. Actions are matched by class, so Seek and the skip actions match
 * whatever their arguments. dispose ends the subscriptions.
 */
package com.veltavo.overlay

import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.playerview.controls.PlayerControlsDispatcher.Action
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.VideoPlayer
import io.reactivex.disposables.CompositeDisposable

class PlayerOverlayController(
    discoveryPlayer: VideoPlayer,
    val overlayRegistry: ExtraOverlayState
) {

    /**
     * Holds both seek subscriptions until dispose.
     */
    private val disposables = CompositeDisposable()

    private val playNextDisabledActions = listOf(
        Action.Play,
        Action.Pause,
        Action.Stop,
        Action.SkipForward(),
        Action.SkipBackward(),
        Action.Seek(),
        Action.Mute
    )

    private val serverSideAdDisabledActions = listOf(
        Action.SkipForward(),
        Action.SkipBackward(),
        Action.Seek(),
        Action.Mute
    )

    /**
     * Once a seek event sets this, the default rule blocks the skip, seek and mute actions.
     */
    private var playerEnabled: Boolean = false
    private val playerEnabledDisabledActions = listOf(
        Action.SkipForward(),
        Action.SkipBackward(),
        Action.Seek(),
        Action.Mute
    )

    /**
     * Once seek-complete sets this, the default rule blocks play, pause and stop.
     */
    private var playerHidden: Boolean = false
    private val playerHiddenDisabledActions = listOf(
        Action.Play,
        Action.Pause,
        Action.Stop
    )

    private val alwaysDisabledActions = listOf(
        Action.Stop,
        Action.SkipForward(),
        Action.SkipBackward(),
        Action.Seek(),
        Action.Mute,
        Action.Fullscreen,
        Action.CastToggle,
        Action.Captions,
        Action.Settings
    )

    init {
        discoveryPlayer.observeSeekEvents()
            .subscribe { playerEnabled = true }
            .addToComposite(disposables)

        discoveryPlayer.observeSeekComplete()
            .subscribe { playerHidden = true }
            .addToComposite(disposables)
    }

    /**
     * Example: Seek with a SERVER_SIDE_AD overlay gives false. With no overlay and neither flag
     * set, the null type reaches the else branch and gives true.
     */
    fun isActionAllowed(action: Action): Boolean {
        val isAllowed = when (overlayRegistry.currentOverlay?.overlayType) {
            OverlayInfo.OverlayType.PLAY_NEXT -> isAllowedForPlayNext(action)
            OverlayInfo.OverlayType.SERVER_SIDE_AD,
            OverlayInfo.OverlayType.SERVER_SIDE_AD_CAST -> isAllowedForServerSideAd(action)
            OverlayInfo.OverlayType.INTERACTIVE_AD -> isAllowedForInteractiveAd(action)
            else -> isAllowedByDefault(action)
        }

        return isAllowed
    }

    fun isAllowedForInteractiveAd(action: Action): Boolean =
        !alwaysDisabledActions.any { action::class == it::class }

    /**
     * Each flag applies only when true. With both set, only actions outside both lists, such as
     * Fullscreen, pass.
     */
    fun isAllowedByDefault(
        action: Action
    ) = (!playerEnabled || !playerEnabledDisabledActions.any { action::class == it::class })
            && (!playerHidden || !playerHiddenDisabledActions.any { action::class == it::class })

    fun isAllowedForPlayNext(action: Action): Boolean =
        !playNextDisabledActions.any { action::class == it::class }

    fun isAllowedForServerSideAd(action: Action): Boolean =
        !serverSideAdDisabledActions.any { action::class == it::class }

    fun dispose() {
        // clear disposes the subscriptions but leaves the composite able to accept new ones.
        disposables.clear()
    }
}
