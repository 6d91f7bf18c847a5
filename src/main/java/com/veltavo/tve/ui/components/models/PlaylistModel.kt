/*
 * Immutable pair of the initially selected entry and the playlist's media items.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.videoplayer.common.contentmodel.MediaItem

data class PlaylistModel(val initialSelection: String, val mediaItems: List<MediaItem>)
