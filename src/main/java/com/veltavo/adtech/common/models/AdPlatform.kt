package com.veltavo.adtech.common.models

/**
 * The device family the ad SDK runs on; [suffix] is appended to the app's network name where
 * measurement partners (Comscore client id, Kantar client key) tell the platforms apart.
 */
enum class AdPlatform(val suffix: String) {
    ANDROID("android"),
    ANDROIDTV("androidtv"),
    FIRETV("firetv"),
}
