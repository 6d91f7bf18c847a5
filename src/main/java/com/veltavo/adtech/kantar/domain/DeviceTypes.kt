/*
 * Maps a platform's form factor to a device segment; anything besides phone or tablet becomes
 * "tv".
 */
package com.veltavo.adtech.kantar.domain

import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform

fun Platform.toDeviceSegment() =
    when (formFactor) {
        DeviceCategory.MOBILE_PHONE -> "mobil"
        DeviceCategory.TABLET -> "tablet"
        else -> "tv"
    }
