/*
 * Decides whether a session's advertising id may be reported.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.models.SessionMetadata

/**
 * Only an explicit true flags the session; null flags do not.
 */
internal fun SessionMetadata.isFlagged(): Boolean {
    return userOptOut == true || limitAdTracking == true
}

internal fun SessionMetadata.getIdOrEmpty(): String {
    return if (isFlagged()) {
        ""
    } else {
        advertisingId ?: ""
    }
}
