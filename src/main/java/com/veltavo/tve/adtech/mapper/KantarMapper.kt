/*
 * Turns a site block into the KantarConfig. The asset fields are copied directly, while clientKey
 * and eventNameVod come from the flavor network plus the current device's ad platform suffix.
 */
package com.veltavo.tve.adtech.mapper

import android.content.Context
import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.common.getDeviceType
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.data.model.Site

class KantarMapper(
    private val context: Context,
    private val buildInformation: BuildInformation
) {

    fun toKantarConfig(param: Site): AdSdkConfig.Plugins.KantarConfig {
        // The suffix is computed once and reused, so flavor "net" on "ANDROIDTV" gives both keys
        // as "net" followed by that platform's suffix; verbose logging stays null.
        val platformSuffix = context.getDeviceType().toAdPlatform().suffix
        return AdSdkConfig.Plugins.KantarConfig(
            assetInfo = AdSdkConfig.Plugins.KantarConfig.AssetInfo(
                siteName = param.siteName,
                streamTypeVod = param.streamTypeVod,
                streamTypeLive = param.streamTypeLive,
                marketCode = param.market
            ),
            clientKey = buildInformation.flavorNetwork + platformSuffix,
            eventNameVod = buildInformation.flavorNetwork + "" + platformSuffix,
            enableVerboseLogging = null
        )
    }
}
