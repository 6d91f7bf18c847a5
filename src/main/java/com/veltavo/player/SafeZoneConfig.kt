/*
 * Bottom safe-zone margin as a percentage; construction throws IllegalArgumentException outside 0
 * to 100 inclusive.
 */
package com.veltavo.player

data class SafeZoneConfig(
    val bottomMarginPercentage: Float = 0.0f
) {

    init {
        require(bottomMarginPercentage in 0.0f..100.0f) {
            "bottomMarginPercentage must be between 0.0 and 100.0"
        }
    }

    companion object {

    }
}
