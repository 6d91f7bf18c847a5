/*
 * Chooses the overlay hold in milliseconds: the requested duration when given, otherwise the
 * default.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Duration2

internal fun resolveOverlayDuration(defaultOverlay: Duration2, requested: Duration2?): Long =
    requested?.millis ?: defaultOverlay.millis
