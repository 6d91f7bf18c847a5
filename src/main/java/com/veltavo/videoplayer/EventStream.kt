package com.veltavo.videoplayer

import com.veltavo.playnext.PlayNextState

/**
 * The session's play-next outcomes (Koin name: PlayNextState), published by the play-next overlay
 * and read by the video player.
 */
typealias EventStream = BehaviorStateHolder<PlayNextState>
