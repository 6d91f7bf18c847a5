package com.veltavo.adtech.comscore.bootstrap

import com.veltavo.adtech.core.models.Capability2 as DeviceSessionExclusion
import com.veltavo.adtech.core.models.SessionMetadata

class ComscoreSessionFilter {

    // Only sessions of a non-anonymous user are eligible, unless Comscore is excluded.
    fun isEligible(session: SessionMetadata, deviceExclusions: Set<DeviceSessionExclusion>?): Boolean =
        when {
            // The exclusion is checked first, so an excluded device is rejected even for a
            // signed-in user.
            deviceExclusions?.contains(DeviceSessionExclusion.COMSCORE) == true -> false
            // A missing user or an unknown anonymity flag counts as ineligible.
            session.user?.isAnonymous == false -> true
            else -> false
        }
}

/**
 * A user without an id has not signed in.
 */
internal val com.veltavo.adtech.core.models.User.isAnonymous: Boolean
    get() = userId == null
