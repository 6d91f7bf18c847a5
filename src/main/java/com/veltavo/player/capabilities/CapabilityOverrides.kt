package com.veltavo.player.capabilities

import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo

/**
 * A singleton that stores capability values which, when set, are used instead of
 * querying the device again.
 */
object CapabilityOverrides {
    /**
     * These values are process-wide. Setting one to null forces the next call to query the device
     * again.
     */
    var drmInfo: DrmInfo? = null
    var contentProtection: ContentProtection? = null
    /** DRM restriction set by error recovery; see [CapabilityOverride]. */
    var forcedCapability: CapabilityOverride = CapabilityOverride.UNRESTRICTED
}
