/*
 * Registers the cast feature's objects in a Koin module, so the container can build them and fill
 * their constructor parameters by type. Singles are shared by every caller, while factories hand
 * out a new instance on each request. CastContext, CastStateHandler and CastInteractor are built
 * as soon as Koin starts, and the last two are released when the container closes.
 */
package com.veltavo.player.cast.di

import androidx.mediarouter.media.MediaRouter

import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.audio.CastAudioHandler
import com.veltavo.player.cast.audio.CastAudioHandlerImpl
import com.veltavo.player.cast.button.CastButtonHandler
import com.veltavo.player.cast.button.CastButtonHandlerImpl
import com.veltavo.player.cast.captions.CastCaptionHandler
import com.veltavo.player.cast.captions.CastCaptionHandlerImpl
import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.command.CastCommandHandler
import com.veltavo.player.cast.command.CastCommandHandlerImpl
import com.veltavo.player.cast.dialog.CastDialogManager
import com.veltavo.player.cast.dialog.CastDialogManagerImpl
import com.veltavo.player.cast.events.CastEventsObserver
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.interactor.CastInteractorImpl
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandler
import com.veltavo.player.cast.interrupt.CastLoadInterruptHandlerImpl
import com.veltavo.player.cast.receiver.RemoteMediaClientListener
import com.veltavo.player.cast.receiver.RemotePlayerProgressListener
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.session.CastSessionEventHandler
import com.veltavo.player.cast.session.CastSessionEventListener
import com.veltavo.player.cast.skip.CastSkipHandler
import com.veltavo.player.cast.skip.CastSkipHandlerImpl
import com.veltavo.player.cast.state.CastStateHandler
import com.veltavo.player.cast.upNext.CastUpNextHandler
import com.veltavo.player.cast.upNext.CastUpNextHandlerImpl
import com.veltavo.player.cast.utils.CastAppIdProvider
import com.veltavo.player.cast.utils.CastSchedulerProvider
import com.veltavo.player.cast.utils.CastSdkAvailability
import com.veltavo.player.cast.utils.CastSdkAvailabilityImpl
import com.veltavo.player.cast.utils.SchedulerProvider
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.dsl.onClose

val castModule = module {
    // getSharedInstance needs a Context, which the container resolves, so an Android context must
    // be registered with Koin before this module starts.
    single<CastContext>(createdAtStart = true) { CastContext.getSharedInstance(get()) }
    // It is built eagerly, and onClose calls release when the container shuts down; the safe call
    // skips release when no instance exists.
    single(createdAtStart = true) { CastStateHandler(get()) } onClose { it?.release() }
    // This single reads sessionManager from the shared CastContext on first request and then
    // reuses that same object.
    single<SessionManager> { get<CastContext>().sessionManager }
    // MediaRouter.getInstance takes a Context from the container, and as a factory it repeats that
    // lookup on every injection.
    factoryOf(MediaRouter::getInstance)
    singleOf(::CastMediaLoader)
    factoryOf(::CastAppIdProvider)
    factory<CastDialogManager> { CastDialogManagerImpl() }
    factoryOf(::RemoteMediaClientListener)
    factoryOf(::CastSessionEventListener)
    factory<SchedulerProvider> { CastSchedulerProvider() }
    factoryOf(::CastSessionEventHandler)
    single { RemotePlayerStatusHandler(get(), get(), get()) }
    factoryOf(::RemotePlayerProgressListener)
    // The bind option exposes this one shared instance both under its implementation type and as
    // CastLoadInterruptHandler. The same pattern applies to the skip, audio and caption handlers
    // and to the events coordinator.
    singleOf(::CastLoadInterruptHandlerImpl) withOptions { bind<CastLoadInterruptHandler>() }
    singleOf(::CastSkipHandlerImpl) withOptions { bind<CastSkipHandler>() }
    single<CastUpNextHandler> { CastUpNextHandlerImpl(get()) }
    singleOf(::CastAudioHandlerImpl) withOptions {
        bind<CastAudioHandler>()
    }
    singleOf(::CastCaptionHandlerImpl) withOptions {
        bind<CastCaptionHandler>()
    }
    // Each injection gets a new button handler, though the dependencies it receives may be singles
    // shared with other objects.
    factory<CastButtonHandler> { CastButtonHandlerImpl(get(), get()) }
    factory<CastCommandHandler> { CastCommandHandlerImpl(get(), get()) }
    singleOf(::CastEventsCoordinator) withOptions { bind<CastEventsObserver>() }
    // Each of the eleven get() calls resolves the constructor parameter in its position by that
    // parameter's type.
    single<CastInteractor>(createdAtStart = true) {
        CastInteractorImpl(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    } onClose { it?.release() }
    // CastSdkAvailabilityImpl is used without a constructor call, so this registers an existing
    // object as the single.
    single<CastSdkAvailability> { CastSdkAvailabilityImpl }
    singleOf(::CastChannelHandler)
}
