package com.veltavo.tve.adtech

import com.veltavo.adtech.sdk.defaultsdk.ConsentMapper
import com.veltavo.adtech.sdk.defaultsdk.SessionState2
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentGroup
import com.veltavo.tve.onetrust.consents.ConsentStatus

/**
 * Maps OneTrust consent statuses to AdTech consent metadata.
 */
object AdTechConsentMapper {

    /**
     * Builds AdTech ConsentManagementMetadata from OneTrust consent state.
     *
     * @param consentList List of category consent statuses from OneTrust
     * @param iabString IAB TC String
     * @param usPrivacyString US Privacy String, may be null
     * @return ConsentManagementMetadata object for AdTech
     */
    fun buildAdTechConsent(
        consentList: List<CategoryConsentStatus>,
        iabString: String?,
        usPrivacyString: String?
    ): SessionState2.Session.ConsentManagementMetadata {
        // Map OneTrust advertising category to userTracking consent
        val userTrackingConsent = consentList.hasConsentGiven(ConsentGroup.ADVERTISING)

        // Map OneTrust measurement/performance category to frequencyCapping consent
        val frequencyCappingConsent = consentList.hasConsentGiven(ConsentGroup.MEASUREMENT_AND_PERFORMANCE)

        // Consent is built from only two categories; any other category in consentList has no
        // effect on the result.
        return ConsentMapper.createConsent(
            userTracking = userTrackingConsent,
            frequencyCapping = frequencyCappingConsent,
            uspData = usPrivacyString,
            iabData = iabString
        )
    }

    /**
     * Checks if user granted consent for a specific category.
     * Returns false if the category is not found, treating missing consent as denied.
     */
    private fun List<CategoryConsentStatus>.hasConsentGiven(category: ConsentGroup): Boolean {
        // With duplicate entries for a category only the first one counts; a missing category or
        // any status other than GIVEN gives false.
        return this.find { it.category == category }?.status == ConsentStatus.GIVEN
    }
}
