package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState

/**
 * ### ErrorAttributesImpl
 *
 * Default implementation of [NamedAttributes] to represent an error event.
 *
 * @property userImpactScope See [NamedAttributes.kind]
 * @property stackTrace See [NamedAttributes.label]
 */
internal data class ErrorAttributesImpl(
    private val userImpactScope: PlayerState,
    private val stackTrace: String? = null
) : NamedAttributes {
    /**
     * The private constructor names are exposed only through the interface members, so equals,
     * hashCode and toString still use the constructor properties.
     */
    override val kind: PlayerState get() = userImpactScope
    override val label: String? get() = stackTrace
}
