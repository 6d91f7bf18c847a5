/*
 * Maps the ComScore feature block onto the SDK plugin config, copying most fields one for one
 * under new names. Only clientId is derived: it joins the build's flavor network, the ad platform
 * suffix of the current device type and a fixed version string.
 */
package com.veltavo.tve.adtech.mapper

import android.content.Context
import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.common.getDeviceType
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.data.model.ComScore

class ComScoreMapper(
    private val context: Context,
    private val buildInformation: BuildInformation
) {

    /**
     * Example: flavor network "net" on a "FIRETV" device gives clientId = "net" +
     * AdPlatform.FIRETV.suffix + "1.10.0".
     */
    fun toComScoreConfig(param: ComScore): AdSdkConfig.Plugins.ComScoreConfig {
        return param.run {
            AdSdkConfig.Plugins.ComScoreConfig(
                appRsName = appVersion,
                beaconPrefixUrl = clientNumber,
                clientId = buildInformation.flavorNetwork
                        + context.getDeviceType().toAdPlatform().suffix
                        + "1.10.0",
                c3 = projectId,
                c4 = publisherId,
                c6 = publisherName,
                c10 = site,
                comScoreAppsDefaultConfig = subSite,
                comScoreDefaultConfig = vSite,
                c6Map = stationCodeMap,
                validationMode = enableValidationMode,
            )
        }
    }
}
