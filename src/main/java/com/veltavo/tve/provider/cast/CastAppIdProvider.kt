/*
 * Reads the cast receiver application id from the app manifest's meta-data, and returns null when
 * there is no meta-data bundle or no such entry.
 */
package com.veltavo.tve.provider.cast

import android.content.Context
import android.content.pm.PackageManager

class CastAppIdProvider(private val context: Context) {

    internal fun getCastAppId(): String? {
        val applicationInfo =
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return applicationInfo.metaData?.getString(CAST_APP_ID_META_DATA)
    }

    companion object {
        const val CAST_APP_ID_META_DATA = "com.veltavo.player.cast.id"
    }
}
