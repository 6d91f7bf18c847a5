package com.veltavo.videoplayer.common.plugin.ads.client

/**
 * A client-side ad plugin (configured by CONFIG) that the ad view hosts.
 */

interface AdClient<CONFIG> {
    /** Whether one of the plugin's ads is playing now. */
    fun isAdPlaying(): Boolean
}
