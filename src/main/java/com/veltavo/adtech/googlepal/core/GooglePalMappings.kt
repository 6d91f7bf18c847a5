/*
 * Derives the PAL consent setting and the track-user decision from session metadata. Each is
 * exposed as an eagerly started StateFlow that holds null until the upstream flow emits.
 */
package com.veltavo.adtech.googlepal.core

import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Consent is granted only when targeting is true and limitAdTracking, after orTrue, is false.
 * Missing consent metadata counts as no targeting.
 */
internal fun SessionMetadata.toNonceConsent(): GooglePalConsentSettings =
    (this.consentManagementMetadata?.targeting ?: false)
        .and(!limitAdTracking.orTrue())
        .let(::GooglePalConsentSettings)

internal fun Flow<SessionMetadata?>.toConsentStateFlow(
    scope: CoroutineScope
): StateFlow<GooglePalConsentSettings?> {
    // A null session maps to null consent rather than false.
    return map { sessionMetadata -> sessionMetadata?.toNonceConsent() }
        .stateIn(scope, SharingStarted.Eagerly, null)
}

internal fun Flow<SessionMetadata?>.trackUserState(
    scope: CoroutineScope,
    deviceType: Platform,
    requireConsent: Boolean,
    isIconSupported: Boolean
): StateFlow<Boolean?> {
    // Unlike consent, a null session yields false here, so null in this flow only means no value
    // has arrived yet.
    return map { session ->
        session?.let {
            shouldTrack(
                session = session,
                deviceType = deviceType,
                requireConsent = requireConsent,
                isIconSupported = isIconSupported
            )
        } ?: false
    }.stateIn(scope, SharingStarted.Eagerly, null)
}

/**
 * Returns result of AgeRestriction flag from session or true if its null
 * If AgeRestriction is true it means that we should limit ad tracking
 */
private fun isAgeRestricted(session: SessionMetadata) = session.user?.ageRestriction.orTrue()

internal fun Region.isRestrictedRegion() =
    setOf(Region.BR, Region.CA, Region.PH).contains(this)


/**
 * Null when consent metadata is absent; otherwise both shareData and targeting must be true.
 */
private fun getAdsEnabled(session: SessionMetadata): Boolean? =
    session.consentManagementMetadata?.let {
        it.shareData && it.targeting
    }

// Checks if the User is allowed to Track its AdID
internal fun shouldTrack(
    session: SessionMetadata,
    deviceType: Platform,
    requireConsent: Boolean,
    isIconSupported: Boolean
): Boolean {
    val trackingLimited = session.limitAdTracking.orTrue()
    val isAgeRestricted = isAgeRestricted(session)

    val isGdprEnabled = when (requireConsent) {
        true -> {
            val adsEnabled = getAdsEnabled(session).orFalse()

            // Example: ads not enabled, a form factor other than CONNECTED_TV and no icon support
            // give false. Either a CONNECTED_TV form factor or icon support turns this into true.
            if (!adsEnabled && deviceType.formFactor != DeviceCategory.CONNECTED_TV && !isIconSupported) {
                false
            } else {
                true
            }
        }
        else -> true
    }
    // Example: limitAdTracking false, ageRestriction false and requireConsent false give true.
    // Either restriction on its own gives false.
    return (isAgeRestricted || trackingLimited).not() && isGdprEnabled
}
