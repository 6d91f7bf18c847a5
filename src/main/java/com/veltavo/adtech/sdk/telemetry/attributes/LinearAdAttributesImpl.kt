package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter
import com.ralranex.adtech.common.VastAdData

/**
 * ### LinearAdAttributesImpl
 * Default implementation of [LinearAdAttributes], including the parent Ad Break attributes.
 *
 * @property ad The [VastAdData] representing the ad
 * @property adIndexInBreak See [LinearAdAttributes.adIndexInBreak]
 * @property adStartPosition See [LinearAdAttributes.adStartPosition]
 * @property adDuration See [LinearAdAttributes.adDuration]
 * @property linearAdType See [LinearAdAttributes.linearAdType]
 * @param adBreakAttributes holder of parent ad-break level attributes
 */
internal data class LinearAdAttributesImpl(
    override val ad: VastAdData,
    override val adIndexInBreak: Int,
    override val adStartPosition: TimeConverter,
    override val adDuration: Duration2,
    override val linearAdType: LinearAdAttributes.AdType,
    private val adBreakAttributes: AdBreakKind
) : LinearAdAttributes, AdBreakKind by adBreakAttributes
