package com.veltavo.player.volume

import com.veltavo.player.common.events.AudioStateEvent
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.pref.PlayerUserPreferenceManager

/**
 * Default implementation of [MuteListener] interface to control the mute state of the video player.
 *
 * This class mutes and unmutes the [exoPlayerWrapper], publishes the change via [eventPublisher]
 * and stores it in the user preferences via [playerUserPreferenceManager].
 *
 * @param exoPlayerWrapper the player whose mute state is controlled.
 * @param eventPublisher publishes an event when muting or unmuting.
 * @param playerUserPreferenceManager stores the mute preference.
 */
class MuteController(
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val eventPublisher: EventPublisher,
    private val playerUserPreferenceManager: PlayerUserPreferenceManager
) : MuteListener {
    /**
     * Sets the mute state of the media player.
     *
     * @param isMuted `true` to mute the media player, `false` to unmute.
     *
     * If [isMuted] matches the current mute state, the function returns without any changes.
     *
     * - When muting, the [exoPlayerWrapper] will be muted, and the [eventPublisher] will emit
     *   a [AudioStateEvent.MuteStateChangeEvent] with `true`.
     * - When unmuting, the [exoPlayerWrapper] will be unmuted, and the [eventPublisher] will emit
     *   a [AudioStateEvent.MuteStateChangeEvent] with `false`.
     *
     * The mute state is also persisted to the user preferences via [persistMutePreference].
     */
    override fun setMuted(isMuted: Boolean) {
        // The player is the source of truth, so a repeated call publishes no duplicate event and
        // writes no preference.
        if (isMuted == isMuted()) return

        // Each branch publishes only after the player has changed, so listeners see the new state.
        if (isMuted) {
            exoPlayerWrapper.mute()
            eventPublisher.publish(AudioStateEvent.MuteStateChangeEvent(isMuted = true))
        } else {
            exoPlayerWrapper.unmute()
            eventPublisher.publish(AudioStateEvent.MuteStateChangeEvent(isMuted = false))
        }
        // Persisted after the player change; a stored value that already matches is left alone.
        persistMutePreference(isMuted)
    }

    /**
     * Checks if the player is currently muted.
     *
     * @return `true` if the player is muted, `false` otherwise.
     */
    fun isMuted(): Boolean {
        // Reads the wrapper directly rather than the stored preference, which can differ from the
        // live state.
        return exoPlayerWrapper.isMuted()
    }

    /**
     * Writes only when the stored preference differs from the requested value, so an unchanged
     * state costs no write.
     */
    fun persistMutePreference(isMuted: Boolean) {
        val isCurrentMuted = playerUserPreferenceManager.buildCurrentPreferences().isMuted
        if (isMuted != isCurrentMuted) {
            playerUserPreferenceManager.updateMutePreference(isMuted)
        }
    }
}
