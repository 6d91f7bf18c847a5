package com.veltavo.tve.cast

import android.content.Context
import com.google.android.gms.cast.framework.CastContext

/** The shared CastContext; asking for it where Cast is not available throws. */
class CastContextProvider(
    private val context: Context,
    private val castAvailabilityChecker: CastAvailabilityChecker
) {
    val castContext: CastContext
        get() {
            check(castAvailabilityChecker.isCastAvailable()) { "Cast is not available on this device" }
            return CastContext.getSharedInstance(context)
        }
}
