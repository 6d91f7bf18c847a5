/*
 * Registers the video player tracking pieces with Koin as singletons: the payload builder, the use
 * case that consumes it, and the event handler. Each definition calls a private factory function,
 * and all three ignore the Koin parameters passed at resolution.
 */
package com.veltavo.tve.eventtracker.videoplayer.di

import com.veltavo.tve.eventtracker.videoplayer.data.DefaultVideoPlayerPayloadBuilder
import com.veltavo.tve.eventtracker.videoplayer.data.VideoPlayerPayloadBuilder
import com.veltavo.tve.eventtracker.videoplayer.handler.VideoPlayerEventHandler
import com.veltavo.tve.eventtracker.videoplayer.usecase.DefaultVideoPlayerPayloadUseCase
import com.veltavo.tve.eventtracker.videoplayer.usecase.VideoPlayerPayloadUseCase
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Created once when the file is loaded; getVideoPlayerModule always returns this same Module
 * instance.
 */
private val videoPlayerModule = module {
    registerVideoPlayerDefinitions(this)
}

fun getVideoPlayerModule(): Module = videoPlayerModule

/**
 * Internal so the same definitions can be registered into another Module, not only the private one
 * above.
 */
internal fun registerVideoPlayerDefinitions(module: Module) {
    module.single<VideoPlayerPayloadBuilder>() {
        createPayloadBuilder(this, it)
    }

    module.single<VideoPlayerPayloadUseCase>() {
        createVideoPlayerEventUseCase(this, it)
    }

    module.single<VideoPlayerEventHandler>() {
        createVideoPlayerEventHandler(this, it)
    }
}

private fun createVideoPlayerEventUseCase(
    scope: Scope,
    @Suppress("UNUSED_PARAMETER") parametersHolder: ParametersHolder
): DefaultVideoPlayerPayloadUseCase {
    return DefaultVideoPlayerPayloadUseCase(scope.get())
}

private fun createPayloadBuilder(
    @Suppress("UNUSED_PARAMETER") scope: Scope,
    @Suppress("UNUSED_PARAMETER") parametersHolder: ParametersHolder
): DefaultVideoPlayerPayloadBuilder {
    return DefaultVideoPlayerPayloadBuilder()
}

private fun createVideoPlayerEventHandler(
    scope: Scope,
    @Suppress("UNUSED_PARAMETER") parametersHolder: ParametersHolder
): VideoPlayerEventHandler {
    // The screen info use case and the plugin factory provider are not defined here, so another
    // loaded module must supply them or resolving the handler fails.
    return VideoPlayerEventHandler(
        videoPlayerEventUseCase = scope.get(),
        eventPluginFactoryProvider = scope.get(),
        getScreenInfoUseCase = scope.get()
    )
}
