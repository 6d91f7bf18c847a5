package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.StreamEvent
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter
import com.ralranex.adtech.common.VastAdData

/**
 * ### NonLinearAdAttributesImpl
 * Default implementation of [StreamEvent] to represent non-linear ad event.
 *
 * @property ad See [StreamEvent.ad]
 * @property nonLinearAdType See [StreamEvent.nonLinearAdType]
 * @property adStartPosition See [StreamEvent.adStartPosition]
 * @property adDuration See [StreamEvent.adDuration]
 */
internal data class NonLinearAdAttributesImpl(
    override val ad: VastAdData,
    override val nonLinearAdType: StreamEvent.NonLinearAdType,
    override val adStartPosition: TimeConverter? = null,
    override val adDuration: Duration2? = null
) : StreamEvent
