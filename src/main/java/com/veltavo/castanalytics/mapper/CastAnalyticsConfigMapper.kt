package com.veltavo.castanalytics.mapper

import com.veltavo.castanalytics.data.CastAnalyticsConfig
import java.util.Locale

/**
 * Builds the `eventStreamConfig` value from device info.
 */
class CastAnalyticsConfigMapper {
    companion object

    /**
     * Builds the `eventStreamConfig` Map from [deviceInfo].
     * Uses [observedAdId] when non-blank; otherwise uses the advertising id in [deviceInfo].
     */
    fun buildConfigMap(
        deviceInfo: Map<String, Any?>?,
        observedAdId: String = ""
    ): Map<String, Any> {
        // A blank observed id falls back to the device info id; a missing or non-String value
        // there becomes an empty string.
        val resolvedAdId = if (observedAdId.isNotBlank()) observedAdId else deviceInfo?.get("ADVERTISING_ID") as String?
        return mapOf(
            "eventStreamConfig" to CastAnalyticsConfig(
                advertisingId = resolvedAdId ?: "",
                deviceId = deviceInfo?.get("DEVICE_ID") as String? ?: "",
                deviceType = deviceInfo?.get("DEVICE_TYPE") as String? ?: "",
                osName = deviceInfo?.get("OS_NAME") as String? ?: "",
                productName = (deviceInfo?.get("PRODUCT_NAME") as String? ?: "").lowercase(Locale.ENGLISH),
                limitAdTracking = deviceInfo?.get("LIMIT_AD_TRACKING") as Boolean? ?: false
            )
        )
    }
}
