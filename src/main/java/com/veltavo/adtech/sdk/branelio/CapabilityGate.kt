package com.veltavo.adtech.sdk.branelio

import com.veltavo.adtech.core.models.Capability2 as AdCapability

/**
 * BraneLio is allowed unless BRANELIO is in the disabled set; an empty set allows it.
 */
class CapabilityGate {
    fun isBraneLioAllowed(
        capabilitiesToDisable: Set<AdCapability>
    ) = !capabilitiesToDisable.contains(AdCapability.BRANELIO)
}
