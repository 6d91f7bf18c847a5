package com.veltavo.luna.presentation.interfaces

/**
 * Tells whether the screen follows the device's rotation.
 */
interface AutoRotationHelper {
    fun isEnabled(): Boolean
}
