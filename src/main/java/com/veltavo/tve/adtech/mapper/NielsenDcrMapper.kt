/*
 * Builds the NielsenConfig from the injected region and the block's dcr id and endpoints, leaving
 * isTrueSession null.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.tve.data.model.Nielsen

class NielsenDcrMapper(
    private val region: String
) {

    /**
     * In this code, callers pass a block here only when its dcr is non-null.
     */
    fun toNielsenConfig(param: Nielsen): AdSdkConfig.Plugins.NielsenConfig {
        return AdSdkConfig.Plugins.NielsenConfig(
            region = region,
            appId = param.dcr,
            productionEndpoint = param.productionEndpoint,
            emmPingEndpoint = param.emmPingEndpoint,
            isTrueSession = null,
        )
    }
}
