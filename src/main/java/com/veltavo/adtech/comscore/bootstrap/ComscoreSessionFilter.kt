package com.veltavo.adtech.comscore.bootstrap

import com.veltavo.adtech.core.models.DeviceSessionExclusion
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
