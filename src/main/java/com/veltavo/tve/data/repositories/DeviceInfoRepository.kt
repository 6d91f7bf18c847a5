package com.veltavo.tve.data.repositories

import android.content.Context
import androidx.preference.PreferenceManager

/** What the previous app stored about this device (its devices-info JSON), for the migration. */
class DeviceInfoRepository(private val context: Context) {
    val devicesInfo: String?
        get() = PreferenceManager.getDefaultSharedPreferences(context).getString("devicesInfo", null)
}
