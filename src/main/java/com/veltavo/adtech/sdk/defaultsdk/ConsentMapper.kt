/*
 * Turns the host app's consent flags into the ad SDK's consent metadata and logs the mapping at
 * debug level under the AdTechSdk tag.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session as Session2
import timber.log.Timber

object ConsentMapper {
fun createConsent(
    userTracking: Boolean,
    frequencyCapping: Boolean,
    iabData: String?,
    uspData: String?,
): Session2.ConsentManagementMetadata {
    // One tracking flag sets both targeting and data sharing, and frequency capping alone sets
    // performance; both IAB strings pass through unchanged, null included.
    val result = Session2.ConsentManagementMetadata(
        targeting = userTracking,
        shareData = userTracking,
        performance = frequencyCapping,
        iabTCF = iabData,
        iabUSPrivacy = uspData,
    )
    Timber.tag("AdTechSdk").d(
        "Created Consent Management object for AdSdk from D+ CMP flags, " +
            "with c0002=$frequencyCapping; c0004=$userTracking; iabUsPrivacy=$uspData=, iabTCF=$iabData; result = $result",
    )
    return result
}
}
