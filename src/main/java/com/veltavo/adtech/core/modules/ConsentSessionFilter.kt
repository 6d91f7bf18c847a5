/*
 * Session filter that rejects a session outright when the given capabilities contain the
 * configured capability; null capabilities never reject at this step. Otherwise it accepts only
 * when isUserOptedIn is false and, if consent is required, getTrackingConsent approves the
 * session's consent metadata. Missing metadata counts as no consent.
 */
package com.veltavo.adtech.core.modules

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.models.ConsentManagementMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.isUserOptedIn

abstract class ConsentSessionFilter(
    private val capability: Capability,
    private val requiresConsent: Boolean,
    private val getTrackingConsent: (ConsentManagementMetadata) -> Boolean
) : SessionFilter {
    override fun invoke(
        session: SessionMetadata,
        capabilities: Set<Capability>?
    ): Boolean = when {
        capabilities != null && capabilities.contains(capability) -> false
        else -> {
            val consented = if (requiresConsent) {
                session.consentManagementMetadata?.let { getTrackingConsent(it) } ?: false
            } else {
                true
            }
            !isUserOptedIn(session) && consented
        }
    }
}
