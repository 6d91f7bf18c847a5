package com.veltavo.adtech.pir.services

import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.common.models.Platform

/**
 * Returns the advertising ID prefixed with its type for the given device
 * (`<type>:<value>` format, e.g. `google_advertising_id:abc-123`),
 * or null when PIR is in use or the ID is missing or blank.
 */
fun prefixedAdvertisingId(
    advertisingId: String?,
    deviceType: Platform,
    usePir: Boolean
): String? = prefixedFreewheelId(
    advertisingId = advertisingId,
    freewheelDevicePrefix = deviceType.advertisingIdType,
    usePir = usePir
)

/**
 * Returns null when usePir is true or nullIfBlank yields null. Otherwise it joins the prefix and
 * ID with a colon, so "p" and "x" give "p:x".
 */
fun prefixedFreewheelId(
    advertisingId: String?,
    freewheelDevicePrefix: String,
    usePir: Boolean
): String? = if (usePir) null else advertisingId.nullIfBlank()
    ?.let { "$freewheelDevicePrefix:$it" }

/**
 * The advertising-ID type namespace matching the device.
 */
val Platform.advertisingIdType: String
    get() = when (this) {
        // Both Amazon device types share the Amazon namespace, and every other platform falls back
        // to the Google one.
        Platform.FireTv,
        Platform.FireTablet -> "amazon_advertising_id"
        else -> "google_advertising_id"
    }
