/*
 * Builds SDK device info from build information, the default locale's language and a fixed OS
 * name; a null manufacturer or model becomes empty.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.extensions.removeSpecialChars
import java.util.Locale

class DeviceInfoMapper {

    companion object

    /**
     * osVersion is the SDK int as text, so 34 gives "34".
     */
    fun toDeviceInfo(param: BuildInformation): AdSdkConfig.DeviceInfo {
        return param.run {
            AdSdkConfig.DeviceInfo(
                language = Locale.getDefault().language,
                manufacturer = manufacturer.orEmpty(),
                model = model?.removeSpecialChars().orEmpty(),
                os = "Android",
                osVersion = "$versionSDKInt"
            )
        }
    }
}
