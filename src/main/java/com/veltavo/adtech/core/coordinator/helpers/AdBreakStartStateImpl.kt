/*
 * Pairs an ad break with its list index to satisfy AdBreakInfo2.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak2

internal data class AdBreakStartStateImpl(
    override val adBreakIndex: Int,
    override val adBreak: AdBreak2
) : AdBreakInfo2
