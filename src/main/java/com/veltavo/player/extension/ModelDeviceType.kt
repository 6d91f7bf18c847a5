package com.veltavo.player.extension

/**
 * Pay-TV operator whose set-top box a device model is.
 */
enum class ModelDeviceType {
    DIRECTV,
    IZZI,
    MEGA_CABLE,
    SKY_BR,
    SKY_MX,
    VTR
}
