package com.veltavo.adtech.sdk.kantar.compat

import android.content.Context
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.adtech.kantar.createKantarModule as createModule
import com.veltavo.adtech.kantar.module.StreamErrorListener

/**
 * The Kantar module factory as the SDK builder names its arguments; its flag goes to the module as
 * the consent-management switch.
 */
object KantarPlayerFactory {
    fun createKantarModule(
        viewSizeProvider: ScreenSizeSource,
        context: Context,
        config: KantarConfig,
        reporter: StreamErrorListener?,
        isTelemetryEnabled: Boolean,
    ): Provider.Factory = createModule(viewSizeProvider, context, config, reporter, isTelemetryEnabled)
}
