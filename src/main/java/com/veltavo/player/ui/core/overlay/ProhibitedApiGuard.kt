/*
 * Gates player commands behind a replaceable set of prohibited PlaybackApi values. Each public
 * command checks its matching API against the current set. It forwards to Player only when that
 * API is absent; otherwise the call is dropped silently, with no error or return value. The set
 * starts empty, so every command passes until setProhibitedApis is called. load and reload share
 * the LOAD check, while skip, startSkip and stopSkip share the SKIP check.
 */
package com.veltavo.player.ui.core.overlay

import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.core.Player
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.ui.common.PlaybackApi

internal class ProhibitedApiGuard(
    private val player: Player,
    private val castInteractor: CastInteractor
) {
    /**
     * The set is replaced as a whole and never merged, and it can only be written from inside the
     * class through setProhibitedApis.
     */
    var prohibitedPlaybackApis = emptySet<PlaybackApi>()
        private set

    fun setProhibitedApis(prohibitedPlaybackApis: Set<PlaybackApi>) {
        this.prohibitedPlaybackApis = prohibitedPlaybackApis
    }

    fun load(contentMetadata: ContentMetadata, play: Boolean) {
        if (isAllowedToLoad()) {
            player.load(contentMetadata, play)
        }
    }

    fun pause() {
        if (isAllowedToPause()) {
            player.pause()
        }
    }

    fun play() {
        if (isAllowedToPlay()) {
            player.play()
        }
    }

    fun reload() {
        if (isAllowedToLoad()) {
            player.reload()
        }
    }

    /**
     * guaranteedPosition only chooses which permission applies and is not forwarded to the player.
     */
    fun seek(position: PlaybackPosition, guaranteedPosition: Boolean, seekInitiator: SeekInitiator) {
        if (isAllowedToSeek(guaranteedPosition)) {
            player.seek(position, seekInitiator)
        }
    }

    fun selectAudioTrack(trackId: String) {
        if (isAllowedToSelectTracks()) {
            player.trackControls.selectAudioTrack(trackId)
        }
    }

    fun selectTextTrack(id: String?) {
        if (isAllowedToSelectTracks()) {
            player.trackControls.selectTextTrack(id)
        }
    }

    fun skip(offset: Long, seekInitiator: SeekInitiator) {
        if (isAllowedToSkip()) {
            player.skip(offset, seekInitiator)
        }
    }

    fun startSkip(offset: Long, seekInitiator: SeekInitiator) {
        if (isAllowedToSkip()) {
            player.skipStart(offset, seekInitiator)
        }
    }

    fun stopSkip(seek: Boolean) {
        if (isAllowedToSkip()) {
            player.skipStop(seek)
        }
    }

    private fun isAllowedToPlay() = !prohibitedPlaybackApis.contains(PlaybackApi.PLAY)

    private fun isAllowedToPause() = !prohibitedPlaybackApis.contains(PlaybackApi.PAUSE)

    private fun isAllowedToSkip() = !prohibitedPlaybackApis.contains(PlaybackApi.SKIP)

    private fun isAllowedToLoad() = !prohibitedPlaybackApis.contains(PlaybackApi.LOAD)

    /**
     * SEEK governs ordinary seeks and CONDITIONAL_SEEK governs seeks with guaranteedPosition true,
     * and the two are independent. For example, with only CONDITIONAL_SEEK prohibited, seek(p,
     * false, i) passes and seek(p, true, i) is dropped.
     */
    private fun isAllowedToSeek(guaranteedPosition: Boolean) = (
            !guaranteedPosition && !prohibitedPlaybackApis.contains(PlaybackApi.SEEK)
            ) || (
            guaranteedPosition && !prohibitedPlaybackApis.contains(PlaybackApi.CONDITIONAL_SEEK)
            )

    private fun isAllowedToSelectTracks() = !prohibitedPlaybackApis.contains(PlaybackApi.TRACK_SELECTION)
}
