package com.veltavo.luna.presentation

import com.veltavo.luna.presentation.interfaces.AutoRotationHelper
import com.veltavo.luna.presentation.interfaces.PlayerInterface

/**
 * The player follows the device rotation when the device's auto-rotate setting is on.
 */
class RotationPlayerInterface(private val autoRotationHelper: AutoRotationHelper) : PlayerInterface {
    override val isEnabled: Boolean
        get() = autoRotationHelper.isEnabled()
}
