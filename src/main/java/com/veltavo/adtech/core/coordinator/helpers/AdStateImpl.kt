package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.modules.events.AdEventFields

/**
 * State of an ad within its ad break.
 */
internal data class AdStateImpl(
    override val adIndexInBreak: Int,
    override val adBreakIndex: Int,
    override val ad: Ad2,
    override val adBreak: AdBreak2,
) : AdEventFields
