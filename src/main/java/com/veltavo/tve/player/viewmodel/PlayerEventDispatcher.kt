package com.veltavo.tve.player.viewmodel

import com.veltavo.tve.player.model.PlayerContent
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the data of [content] to the view model handler matching its kind.
 */
public fun PlayerEventDispatcher(content: PlayerContent, viewModel: PlayerViewModel): suspend CoroutineScope.() -> Unit = {
    when (content) {
        is PlayerContent.VideoContent -> viewModel.playVideo(content.video)
        is PlayerContent.ChannelContent -> viewModel.playLiveChannel(content.channel)
    }
}
