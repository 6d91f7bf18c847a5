/*
 * Derives the live and VOD server-beaconing suspension flags from the features config. A null
 * config, a missing block or a null flag each count as false, so suspension is off by default.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.tve.data.model.FeaturesConfig

class SsaiBeaconingMapper() {

    fun toSuspendBeaconingConfig(config: FeaturesConfig?): AdSdkConfig.SuspendBeaconingConfig {
        val isLiveServerBeaconing = config?.suspendServerBeaconing?.live ?: false
        val isVodServerBeaconing = config?.suspendServerBeaconing?.vod ?: false

        return AdSdkConfig.SuspendBeaconingConfig(
            suspendVodServerBeaconing = isVodServerBeaconing,
            suspendLiveServerBeaconing = isLiveServerBeaconing
        )
    }
}
