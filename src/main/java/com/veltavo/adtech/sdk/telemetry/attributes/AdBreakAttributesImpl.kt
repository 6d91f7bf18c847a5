package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter

/**
 * Default implementation for [AdBreakKind] to capture the details of an ad break.
 * Instance is immutable once built.
 *
 * @property adBreakStartPosition See [AdBreakKind.adBreakStartPosition].
 * @property adBreakDuration See [AdBreakKind.adBreakDuration].
 * @property adBreakType See [AdBreakKind.adBreakType].
 * @property typeIndex See [AdBreakKind.typeIndex].
 * @property adCount See [AdBreakKind.adCount].
 * @property breakId See [AdBreakKind.breakId].
 * @property id See [AdBreakKind.id].
 */
internal data class AdBreakAttributesImpl(
    override val adBreakStartPosition: TimeConverter,
    override val adBreakDuration: Duration2,
    override val adBreakType: AdBreakKind.AdBreakPosition,
    override val typeIndex: Int,
    override val adCount: Int,
    override val breakId: String,
    override val id: String,
) : AdBreakKind
