package com.pelmera.psm.utility.model

/**
 * Device category reported as the client app category.
 */
enum class DeviceType2 {
    Phone,
    Tablet,
    TV,
    CTV,
}
