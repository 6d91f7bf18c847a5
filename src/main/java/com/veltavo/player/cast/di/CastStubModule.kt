package com.veltavo.player.cast.di

import com.veltavo.player.cast.client.CastClientAudioHandler
import com.veltavo.player.cast.client.CastClientAudioHandlerProxy
import com.veltavo.player.cast.client.CastClientCaptionHandler
import com.veltavo.player.cast.client.CastClientCaptionHandlerProxy
import com.veltavo.player.cast.client.CastClientCommandHandler
import com.veltavo.player.cast.client.CastClientCommandHandlerProxy
import com.veltavo.player.cast.client.CastClientInteractor
import com.veltavo.player.cast.client.CastClientInteractorProxy
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.interactor.CastInteractorStub
import com.veltavo.player.cast.utils.CastSdkAvailability
import com.veltavo.player.cast.utils.CastSdkAvailabilityStub
import org.koin.dsl.module

/**
 * Koin module binding stub implementations of the cast interactor and SDK availability.
 */
val castStubModule =
    module {
        single<CastInteractor> { CastInteractorStub() }
        // CastSdkAvailabilityStub is an object, so the binding returns that single instance rather
        // than constructing one.
        single<CastSdkAvailability> { CastSdkAvailabilityStub }
    }

/**
 * Koin module binding the client facing cast handlers and interactor to their proxies.
 */
val castClientStubModule =
    module {
        single<CastClientAudioHandler> {
            // The audio proxy is built on the cast interactor, which is also the audio handler.
            CastClientAudioHandlerProxy(get<CastInteractor>())
        }
        single<CastClientCaptionHandler> {
            // The caption proxy is built on the cast interactor, not on a caption handler.
            CastClientCaptionHandlerProxy(get<CastInteractor>())
        }
        single<CastClientCommandHandler> {
            CastClientCommandHandlerProxy(get<CastInteractor>())
        }
        // The proxy gets the single client handlers bound above, so it shares their instances with
        // any other caller that resolves them.
        single<CastClientInteractor> {
            CastClientInteractorProxy(
                get<CastInteractor>(),
                get<CastClientAudioHandler>(),
                get<CastClientCaptionHandler>(),
                get<CastClientCommandHandler>()
            )
        }
    }
