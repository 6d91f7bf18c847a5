package com.veltavo.adtech.pir.services

import com.veltavo.adtech.core.models.SessionMetadata

/**
 * Returns true if the request should be routed through PIR, which is the case when any of the following hold:
 *  - [SessionMetadata.limitAdTracking] is true;
 *  - the consent management metadata declares `shareData = false`;
 *  - the device is not a Connected TV, GDPR is in force, and consent management metadata is absent.
 *
 * @param session The session metadata providing consent and privacy signals.
 * @param isConnectedTv `true` if the device is a Connected TV form factor; `false` otherwise.
 * @param gdpr `true` if GDPR is in effect; `false` otherwise.
 * @return `true` if the request should be routed through PIR, `false` otherwise.
 */
fun shouldUsePir(
        session: SessionMetadata,
        isConnectedTv: Boolean,
        gdpr: Boolean
): Boolean = when {
    // Comparing with `== true` means a null limitAdTracking counts as not limited.
    session.limitAdTracking == true -> true
    // Only an explicit opt-out triggers PIR here. A null shareData or absent metadata falls
    // through to the next rule.
    session.consentManagementMetadata?.shareData == false -> true
    // Connected TVs never reach PIR through missing consent alone.
    !isConnectedTv && gdpr && session.consentManagementMetadata == null -> true
    else -> false
}
