package com.veltavo.player.timelinemanager

import com.veltavo.player.featureconfig.FeatureConfigProvider

/**
 * Holds a flag that only counts as enabled while the multiplatform timeline manager feature is enabled.
 */
class SeekFlagHolder {
    /**
     * Null and false both leave the flag disabled.
     */
    var value: Boolean? = null

    /**
     * Re-reads the feature config on every access rather than caching it.
     */
    fun isEnabled() =
        FeatureConfigProvider.isMultiplatformTimelineManagerEnabled() && value == true
}
