package com.veltavo.player

import android.view.ViewGroup
import com.veltavo.player.common.core.PlayerViewType

/**
 * Where a headless session draws: the view group that takes the video surface, the one that takes
 * the subtitles, and the kind of surface to create.
 */
class PlayerOptions(
    private val videoContainer: ViewGroup,
    private val subtitleContainer: ViewGroup,
    private val viewType: PlayerViewType = PlayerViewType.SURFACE_VIEW
) {
    fun getVideoContainer(): ViewGroup = videoContainer

    fun getSubtitleContainer(): ViewGroup = subtitleContainer

    fun getViewType(): PlayerViewType = viewType
}
