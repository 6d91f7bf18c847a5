package com.veltavo.tve.cast

import android.content.Context
import com.veltavo.player.cast.utils.CastSdkAvailabilityImpl

/**
 * Asks the player's Cast SDK check: Cast is available only where Play services answer, the device
 * is not a TV and the Cast framework starts.
 */
class CastAvailabilityChecker(private val context: Context) {
    fun isCastAvailable(): Boolean {
        CastSdkAvailabilityImpl.initialize(context)
        return CastSdkAvailabilityImpl.isCastAvailable
    }
}
