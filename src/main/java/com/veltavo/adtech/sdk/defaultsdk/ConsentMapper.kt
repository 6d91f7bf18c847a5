package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session2
import timber.log.Timber

/**
 * One targeting flag drives both the personalized and the relevant ads flags. The performance flag
 * alone controls analytics tracking.
 */
internal fun createConsent(
    targetingEnabled: Boolean,
    performanceEnabled: Boolean,
    iabTcf: String?,
    iabUsPrivacy: String?,
): Session2.ConsentManagementMetadata {
    val result = Session2.ConsentManagementMetadata(
        showAdsPersonalized = targetingEnabled,
        showAdsRelevant = targetingEnabled,
        analyticsTracked = performanceEnabled,
        iabTcf = iabTcf,
        iabUsPrivacy = iabUsPrivacy,
    )
    // The log labels performance as c0002 and targeting as c0004, and it prints the raw IAB
    // strings.
    Timber.tag("AdTechSdk").d(
        "Created Consent Management object for AdSdk from D+ CMP flags, " +
            "with c0002=$performanceEnabled; c0004=$targetingEnabled; iabUsPrivacy=$iabUsPrivacy=, iabTCF=$iabTcf; result = $result",
    )
    return result
}
