/*
 * Registers the Comscore module with an SDK builder: the config is mapped using the builder's
 * deviceType, then passed with its context and viewSizeProvider to createModuleFactory.
 */
package com.veltavo.adtech.sdk.comscore.compat

import com.veltavo.adtech.comscore.bootstrap.createModuleFactory
import com.veltavo.adtech.sdk.comscore.ComscorePluginConfig
import com.veltavo.adtech.sdk.compat.AdTechSdkBuilder

object ComscoreBinder {
    internal fun bind(builder: AdTechSdkBuilder, config: ComscorePluginConfig) = with(builder) {
        addModuleFactory(
            createModuleFactory(
                ComscoreConfigMapper.toComscoreConfig(config, deviceType),
                context,
                viewSizeProvider,
            ),
        )
    }
}
