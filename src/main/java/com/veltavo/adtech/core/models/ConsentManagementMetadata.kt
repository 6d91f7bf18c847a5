package com.veltavo.adtech.core.models

/**
 * Consents given by the user, including the IAB TCF and IAB US Privacy strings.
 */
data class ConsentManagementMetadata(
    val performance: Boolean,
    val performanceFunctional: Boolean?,
    val targeting: Boolean,
    val shareData: Boolean,
    val iabTCF: String?,
    val iabUSPrivacy: String?
)
