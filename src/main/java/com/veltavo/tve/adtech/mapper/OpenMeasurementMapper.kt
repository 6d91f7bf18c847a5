/*
 * Produces the OpenMeasurementConfig, with verbose logging following the build's debug flag.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.data.model.OpenMeasurement

class OpenMeasurementMapper(private val buildInformation: BuildInformation) {

    /**
     * The param's contents are not read; only its presence, checked by the caller, decides whether
     * this runs.
     */
    fun toOpenMeasurementConfig(param: OpenMeasurement): AdSdkConfig.Plugins.OpenMeasurementConfig {
        return AdSdkConfig.Plugins.OpenMeasurementConfig(
            enableVerboseLogging = buildInformation.debug
        )
    }
}
