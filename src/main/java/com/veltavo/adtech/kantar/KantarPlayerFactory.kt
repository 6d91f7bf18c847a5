/*
 * Builds the Kantar tracking provider factory by passing a config bridge, the app context, the
 * view size source, the optional error listener and a KantarModule holding the stream-tracking
 * flag to KantarTrackingModule.ModuleFactory.
 */
package com.veltavo.adtech.kantar

import android.content.Context
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.adtech.kantar.module.KantarModule
import com.veltavo.adtech.kantar.module.KantarModuleConfig
import com.veltavo.adtech.kantar.module.KantarTrackingModule
import com.veltavo.adtech.kantar.module.StreamErrorListener

fun createKantarModule(
    playerViewSizeProvider: ScreenSizeSource,
    appContext: Context,
    kantarConfig: KantarConfig,
    sink: StreamErrorListener?,
    shouldTrackStream: Boolean,
): Provider.Factory {
    // Every KantarConfig member is delegated to kantarConfig, and the empty body means
    // KantarModuleConfig needs nothing further here.
    val bridge = object : KantarConfig by kantarConfig, KantarModuleConfig {}

    return KantarTrackingModule.ModuleFactory(
        bridge,
        appContext,
        playerViewSizeProvider,
        sink,
        KantarModule(
            shouldTrackStream,
        ),
    )
}
