/*
 * Holds the device and ad-tracking values sent as the event stream configuration.
 */
package com.veltavo.castanalytics.data

data class CastAnalyticsConfig(
    val advertisingId: String,
    val deviceId: String,
    val deviceType: String,
    val osName: String,
    val productName: String,
    val limitAdTracking: Boolean?
)
