package com.veltavo.luna.data.pictureinpicture

/**
 * Whether the user allows picture-in-picture.
 */
interface PipPreferences {
    fun setPipEnabled(value: Boolean)
    fun isPipEnabled(): Boolean
}
