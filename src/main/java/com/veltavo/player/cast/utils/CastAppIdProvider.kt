package com.veltavo.player.cast.utils

import android.content.Context
import android.content.pm.PackageManager

internal class CastAppIdProvider(private val context: Context) {

    /**
     * Reads the cast app id from the manifest meta-data key; a missing key or meta-data bundle
     * yields an empty string.
     */
    fun getCastAppId(): String =
        context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData?.getString("com.veltavo.player.cast.id").orEmpty()
}
