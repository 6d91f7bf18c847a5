/*
 * Delivers the updated list of image tracks as one event.
 */
package com.veltavo.player.common.events

import com.veltavo.player.tracks.ImageTrack

data class ImageTracksUpdatedEvent(val tracks: List<ImageTrack>) : PlaybackEvent()
