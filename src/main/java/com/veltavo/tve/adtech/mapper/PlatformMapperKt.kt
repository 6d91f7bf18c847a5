/*
 * Maps a device-type string to AdPlatform; only exact "ANDROIDTV" and "FIRETV" match, and anything
 * else becomes ANDROID.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.common.models.AdPlatform

fun String.toAdPlatform(): AdPlatform =
    when (this) {
        "ANDROIDTV" -> AdPlatform.ANDROIDTV
        "FIRETV" -> AdPlatform.FIRETV
        else -> AdPlatform.ANDROID
    }
