/*
 * Defines the closed set of updates the publisher emits, each carrying one nullable piece of
 * session data, so a when over AdTechState can be exhaustive.
 */
package com.veltavo.tve.adtech.state

import com.veltavo.adtech.sdk.defaultsdk.SessionState2

sealed class AdTechState {
    /**
     * The publisher's reset sends a User with both flags false and both other fields null.
     */
    data class UserUpdate(val userUpdate: SessionState2.Session.User?) : AdTechState()
    data class OneTrustMetadataUpdate(val oneTrustMetadata: SessionState2.Session.ConsentManagementMetadata?): AdTechState()
    data class UserOptOutUpdate(val userOptOut: Boolean?) : AdTechState()
    data class CollectionIdUpdate(val collectionId: String?) : AdTechState()
    data class SessionIdUpdate(val sessionId: String?) : AdTechState()
    data class IsLoggedInUpdate(val isLoggedIn: Boolean?) : AdTechState()
    data class LimitAdTrackingUpdate(val limitAdTracking: Boolean?) : AdTechState()
    data class AdvertisingIdUpdate(val advertisingId: String?) : AdTechState()
}
