/*
 * Builds the FreewheelConfig with identity opt-out fixed to false; a null block or a missing id
 * gives an empty app id.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.tve.data.model.Freewheel

class FreewheelMapper {

    fun toFreewheelConfig(freewheel: Freewheel?): AdSdkConfig.FreewheelConfig {
        return AdSdkConfig.FreewheelConfig(
            externallyManagedIdentityOptOut = false,
            nielsenAppId = freewheel?.nielsenDarId.orEmpty(),
        )
    }
}
