package com.veltavo.exoplayer

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.parcelize.Parcelize

/**
 * Save and restore the last position and window of playback.
 *
 * Saving playback state is performed in `onSaveInstanceState` and
 * is restored in `onRestoreInstanceState`.
 */
class PlayerStateHolder {

    var state: InstanceState? = InstanceState()
    var isRestored = false

    /**
     * Captures relevant state of the player.
     */
    fun capturePlayerState(exoPlayer: ExoPlayer?) {
        exoPlayer?.let {
            state?.apply {
                // Always set to true, whatever the player's own flag is, so a restored player
                // resumes playing.
                playWhenReady = true
                currentWindowIndex = exoPlayer.currentWindowIndex
                currentPosition = exoPlayer.currentPosition
            }
        }
    }

    /**
     * Restores player playback state when the player starts playing
     */
    fun restorePlayerState(exoPlayer: ExoPlayer?, startPositionMs: Long?) {
        state?.apply {
            exoPlayer?.playWhenReady = this.playWhenReady

            // Seeks only after a restore, and only when the caller asks for position 0. A null or
            // non-zero start position keeps the caller's position.
            val recovering = isRestored && startPositionMs == 0L

            if (recovering) {
                exoPlayer?.seekTo(currentWindowIndex, this.currentPosition)
            }
        }
    }

    /**
     * currentPosition defaults to C.TIME_UNSET until a capture happens.
     */
    @Parcelize
    data class InstanceState(
        // Post play_when_ready property to enable playing once the player is restored.
        var playWhenReady: Boolean = true,
        // Post player's current window index.
        var currentWindowIndex: Int = 0,
        // Post player's current position.
        var currentPosition: Long = C.TIME_UNSET
    ) : Parcelable

    /**
     * Resets instance state so when it is restored it will not contain
     * saved playback position.
     */
    fun reset() {
        this.state = InstanceState()
    }

    /**
     * Signals to the state holder that the instance state is being restored.
     */
    fun onRestoreInstanceState(instanceState: Parcelable?): Parcelable? {
        // Throws if the state is null or not a Bundle.
        val bundledState = (instanceState as Bundle)
        // If the entry is missing or of another type, state becomes null and capture and restore
        // do nothing until reset().
        state = bundledState.getParcelable<Parcelable>(INSTANCE_STATE_KEY_FOR_EXO_PLAYER) as? InstanceState
        isRestored = true

        return bundledState.getParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE)
    }

    /**
     * Signals to the state holder that the lifecycle is being bundled for a state save.
     */
    fun onSaveInstanceState(superState: Parcelable?): Parcelable {
        // The keys must match the ones read in onRestoreInstanceState.
        return Bundle().apply {
            putParcelable(INSTANCE_STATE_KEY_FOR_EXO_PLAYER, state)
            putParcelable(INSTANCE_STATE_KEY_FOR_SUPER_STATE, superState)
        }
    }

    companion object {
        private const val INSTANCE_STATE_KEY_FOR_EXO_PLAYER = "instance_state_key_for_exo_player"
        private const val INSTANCE_STATE_KEY_FOR_SUPER_STATE = "instance_state_key_for_super_state"
    }
}
