/*
 * Decides whether a measurement capability may track the user by combining playable-level disabled
 * capabilities, session ad-tracking and age flags, consent sharing and the two constructor flags.
 */
package com.veltavo.adtech.sdk.openmeasurement.plugin

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.models.SessionMetadata

class UserTrackingUseCase(
    private val isConnectedTv: Boolean,
    private val isDplusAllowedRegionWithoutOneTrust: Boolean
) {
    // Missing session values are treated as the most restrictive setting.
    fun isTrackingAllowed(
        session: SessionMetadata,
        capability: Capability,
        disabledCapabilities: Set<Capability>?
    ): Boolean {
        // A null set skips this check. A set that contains the capability denies tracking before
        // the session is read.
        if (disabledCapabilities?.contains(capability) == true) {
            return false
        }
        val limitAdTracking: Boolean = session.limitAdTracking ?: true
        val ageRestrictionState: Boolean = session.user?.ageRestriction ?: true
        // With no consent value in the session, the result comes from the second constructor flag.
        val isShareDataAllowed: Boolean = session.consentManagementMetadata?.shareData
            ?: isDplusAllowedRegionWithoutOneTrust

        // Example: limitAdTracking false, ageRestriction false, shareData null, region flag false
        // and a connected TV gives true. The same values on a non-TV device give false.
        return !ageRestrictionState && !limitAdTracking && (isShareDataAllowed || isConnectedTv)
    }
}
