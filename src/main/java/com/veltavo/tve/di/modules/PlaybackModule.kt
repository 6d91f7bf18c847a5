/*
 * Declares the objects that turn a playback request into playback info through the Sonic resolver.
 * The stateless mappers are factories, so each get() makes a new instance, while the resolver and
 * its provider are singletons built on first use. The resolver receives the provider, the mappers
 * and a params provider, and the provider reads its Sonic client from the Luna component.
 */
package com.veltavo.tve.di.modules

import com.veltavo.luna.LunaComponent
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.tve.player.playbackinforesolver.SonicPlaybackInfoSource
import com.veltavo.tve.player.playbackinforesolver.SonicPlaybackMapper
import com.veltavo.tve.player.playbackinforesolver.PlaybackInfoRequestMapper
import com.ralranex.player.sonic.pir.core.SonicPlaybackInfoResolver
import com.ralranex.player.sonic.pir.core.PlaybackInfoProvider
import com.ralranex.player.sonic.pir.mapper.CapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.DeviceMediaCapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.PlaybackRequestMapper
import com.ralranex.player.sonic.pir.mapper.SonicPlayableMapper
import com.ralranex.player.sonic.pir.mapper.SonicErrorMapper
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * This module is used to declare all dependencies for the Playback module.
 */
val playbackModule = module {
    declarePlaybackDefinitions(this)
}

private fun declarePlaybackDefinitions(module: Module) {
    module.factory<SonicErrorMapper> {
        SonicErrorMapper()
    }
    module.factory<CapabilitiesMapper> {
        CapabilitiesMapper()
    }
    module.factory<DeviceMediaCapabilitiesMapper> {
        DeviceMediaCapabilitiesMapper()
    }
    module.factory<SonicPlayableMapper> {
        SonicPlayableMapper(
            sonicErrorMapper = get()
        )
    }
    module.factory<PlaybackRequestMapper> {
        PlaybackRequestMapper()
    }
    module.single<PlaybackInfoResolver> {
        // Because this resolver is a single, it keeps the mapper instances it was built with for
        // as long as the container lives, even though those mappers are declared as factories.
        SonicPlaybackInfoResolver(
            playbackInfoProvider = get(),
            wisteriaParamsProvider = get(),
            capabilitiesMapper = get(),
            deviceMediaCapabilitiesMapper = get(),
            playbackInfoRequestMapper = get(),
            resolverResultMapper = get()
        )
    }
    module.factory<SonicPlaybackMapper> {
        SonicPlaybackMapper()
    }
    module.factory<PlaybackInfoRequestMapper> {
        PlaybackInfoRequestMapper()
    }
    module.single<PlaybackInfoProvider> {
        SonicPlaybackInfoSource(
            sonicClient = get<LunaComponent>().dataLayer.getSonicClient(),
            toPlaybackV3Mapper = get(),
            toSonicPlaybackInfoMapper = get()
        )
    }
}
