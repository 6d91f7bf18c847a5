/*
 * Public control surface of a player session: transport commands, relative skips and absolute
 * seeks tagged with their initiator, content loading with optional autoplay, and a
 * picture-in-picture toggle. Callers observe the player through the overlay and player event
 * providers and change tracks through trackControls.
 */
package com.veltavo.player.common.core

import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.tracks.TrackSelectionCallback

interface Player2 {
    fun play()
    fun pause()
    fun stop()
    fun reload()
    fun destroy()
    fun skip(skipMs: Long, seekInitiator: SeekInitiator = SeekInitiator.APP)
    fun skipStart(skipMs: Long, seekInitiator: SeekInitiator)
    fun skipStop(cancelled: Boolean = false)
    fun seek(seekPosition: PlaybackPosition, seekInitiator: SeekInitiator)
    fun load(contentMetadata: ContentMetadata, autoPlay: Boolean)
    fun setPictureInPictureModeEnabled(isPipOn: Boolean)

    val overlayEvents: OverlayEventsProvider
    val events: PlayerEvents
    val trackControls: TrackSelectionCallback
}
