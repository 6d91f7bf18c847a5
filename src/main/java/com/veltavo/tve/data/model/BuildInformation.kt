package com.veltavo.tve.data.model

/**
 * POJO representing the build information needed to dynamically set some properties
 *
 * @param applicationID Application id of the build
 * @param debug Whether this is a debug build
 * @param versionRelease Android release version string of the device
 * @param versionSDKInt The integer version of the android device
 * @param versionName Version name of the current build
 * @param flavorNetwork Flavor parameter from build gradle file
 * @param manufacturer The manufacturer of the android device
 * @param model The model of the android device
 */
data class BuildInformation(
    val applicationID: String = "com.veltavo.idsgo",
    val manufacturer: String? = android.os.Build.MANUFACTURER,
    val model: String? = android.os.Build.MODEL,
    val versionSDKInt: Int = android.os.Build.VERSION.SDK_INT,
    val flavorNetwork: String = "ids",
    val versionName: String = "3.58.0",
    val debug: Boolean = false,
    val versionRelease: String = android.os.Build.VERSION.RELEASE
)
