package com.veltavo.tve.config

import android.os.Build

/**
 * Build settings of this app: the store it is distributed through (googlePlay, androidTV, fireTV
 * or kindle), whether it is a test build, and the Apptentive keys.
 */
object AppConfig {

    private const val DISTRIBUTION_CHANNEL = "googlePlay"

    const val platformId = "YOUR_APPTENTIVE_APP_KEY"
    const val apiKey = "YOUR_APPTENTIVE_APP_SIGNATURE"

    fun getDistributionChannel(): String = DISTRIBUTION_CHANNEL

    fun isTestBuild(): Boolean = false

    fun isFireTv(): Boolean = DISTRIBUTION_CHANNEL == "fireTV"

    fun getDeviceModel(): String = Build.MODEL
}
