/*
 * Tracks each video player event by fetching the current screen info, building the payload through
 * the use case and passing it to the plugin factory.
 */
package com.veltavo.tve.eventtracker.videoplayer.handler

import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider
import com.veltavo.tve.eventtracker.videoplayer.model.VideoPlayerEventModel
import com.veltavo.tve.eventtracker.videoplayer.usecase.VideoPlayerPayloadUseCase

class VideoPlayerEventHandler(
    private val videoPlayerEventUseCase: VideoPlayerPayloadUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val getScreenInfoUseCase: GetScreenInfoUseCase
) {

    fun handleEvent(payload: VideoPlayerEventModel) {
        // Screen info is fetched at the moment of each event, and the model's immediately flag is
        // passed through as trackEvent's second argument.
        eventPluginFactoryProvider.eventPluginFactory
            .trackEvent(
                videoPlayerEventUseCase.buildPayload(
                    payload,
                    getScreenInfoUseCase.invoke()
                ),
                payload.isImmediately()
            )
    }
}
