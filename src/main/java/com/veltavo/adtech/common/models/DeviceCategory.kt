package com.veltavo.adtech.common.models

/**
 * Form factor of the device, as named in the platform string sent to the ad servers.
 */
enum class DeviceCategory(val value: String) {
    MOBILE_PHONE("phone"),
    TABLET("tablet"),
    CONNECTED_TV("tv"),
    SET_TOP_BOX("stb"),
    AUTOMOTIVE("automotive"),
}
