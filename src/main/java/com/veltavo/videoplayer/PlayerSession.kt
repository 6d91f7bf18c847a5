/*
 * Wraps one ExoPlayerManager for a playback session and lets play, pause and seek run only when
 * the overlay controller allows the action. The controller comes lazily from the Koin
 * "playerSession" scope, built with the wrapper's controller view. destroy() releases the player
 * and closes that scope. Positions come from the wrapper, but the cast position tracker's minimum
 * is preferred when it has one.
 */
package com.veltavo.videoplayer

import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.di.KoinScopes
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.overlay.PlayerOverlayController
import com.veltavo.playerview.controls.PlayerControlsDispatcher
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.SeekRequest
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

class PlayerSession(
    val exoPlayerWrapper: ExoPlayerManager,
    private val playerTimeConversionUtil: CastPositionTracker,
    override val koinInstance: Koin = DependencyInjector.getKoin(),
) : KoinAware {

    /**
     * getOrCreateScope reuses an open scope with the same id, so sessions that overlap before
     * destroy() share one scope.
     */
    val controller: PlayerOverlayController by getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
        .inject { parametersOf(exoPlayerWrapper.controllerView) }

    val playerState: PlaybackState
        get() = exoPlayerWrapper.getCurrentPlaybackState()


    /**
     * Long.MIN_VALUE from the tracker means it has no position, and then the player's content-time
     * position is used instead.
     */
    val currentPositionMs: Long
        get() =
            playerTimeConversionUtil.getMinimumPosition().takeIf { it != Long.MIN_VALUE } ?: exoPlayerWrapper.getPlayerPositionInContentTimeMs()

    val isPauseAllowed: Boolean
        get() = controller.isActionAllowed(PlayerControlsDispatcher.Action.Pause)

    val isPlayAllowed: Boolean
        get() = controller.isActionAllowed(PlayerControlsDispatcher.Action.Play)

    val isSeekAllowed: Boolean
        get() = controller.isActionAllowed(PlayerControlsDispatcher.Action.Seek())

    /**
     * Returns the player duration, minus the tracker's positionOffset when inContentTime is true;
     * for example, 600000 ms with a 30000 ms offset gives 570000.
     */
    fun getPositionMs(inContentTime: Boolean): Long {
        return when (inContentTime) {
            true -> {
                exoPlayerWrapper.getDurationMs() - playerTimeConversionUtil.positionOffset
            }
            false -> {
                exoPlayerWrapper.getDurationMs()
            }
        }
    }

    fun getPlaybackPositionMs(inContentTime: Boolean): Long =
        when (inContentTime) {
            true -> exoPlayerWrapper.getPlayerPositionInContentTimeMs()
            false -> exoPlayerWrapper.getCurrentPosition()
        }

    /** Ends the session: the player is released and the session's Koin scope closed. */
    fun destroy() {
        exoPlayerWrapper.releasePlayer()
        getKoin().getScopeOrNull("playerSession")?.close()
    }

    fun pause() {
        // Playback that has Completed is never paused, so setPlayWhenReady(false) is not sent once
        // the content has ended.
        if (isPauseAllowed && exoPlayerWrapper.getCurrentPlaybackState() !is PlaybackState.Completed) {
            exoPlayerWrapper.setPlayWhenReady(false)
        }
    }

    fun play() {
        if (isPlayAllowed) {
            exoPlayerWrapper.setPlayWhenReady(true)
        }
    }

    fun resetController() {
        controller.dispose()
    }

    fun seekTo(position: Long, seekInitiator: PlaybackOrigin) {
        // Only this entry point checks the controller; seekInContent seeks unconditionally.
        if (isSeekAllowed) {
            seekInContent(position, seekInitiator)
        }
    }

    /**
     * Seek in content time
     * @param positionInContentTime
     */
    fun seekInContent(positionInContentTime: Long, seekInitiator: PlaybackOrigin) {
        // The SeekRequest carries the current content-time position as its start, together with
        // the target and the initiator.
        val startPositionInContentTime = exoPlayerWrapper.getPlayerPositionInContentTimeMs()
        val seekRequest = SeekRequest(startPositionInContentTime, positionInContentTime,seekInitiator)
        exoPlayerWrapper.seek(seekRequest)
    }

    fun setPlaybackSpeed(value: Float) {
        exoPlayerWrapper.player?.volume = value
    }

    fun stop() {
        exoPlayerWrapper.stop()
    }
}
