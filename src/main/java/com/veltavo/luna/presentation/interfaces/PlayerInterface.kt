package com.veltavo.luna.presentation.interfaces

/**
 * The page player's settings: whether it follows the device rotation.
 */
interface PlayerInterface {
    val isEnabled: Boolean
}
