package com.veltavo.luna.models

/**
 * Whether the app language set on the device is overridden by Luna's own setting.
 */
enum class LocalOverrideMode {
    NONE
}
