package com.veltavo.adtech.googlepal

import com.veltavo.adtech.googlepal.measurement.services.MeasurementTracker
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator

/**
 * Exposes the nonce generator and the measurement tracker that share one set of consent and
 * tracking state.
 */
interface GooglePalComponent {
    /**
     * A component to create [NonceManager]
     * for use for ad requests (and OM measurement tracking)
     */
    val nonceProvider: GooglePalNonceGenerator

    /**
     * Controls notifying PAL SDK
     * of key moments of the app lifecycle/playback
     */
    val measurementService: MeasurementTracker
}
