package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters2

/**
 * deviceType comes from config, inherited from SdkIdentity, and debug is always null here whatever
 * the parameters hold.
 */
internal fun BoltPlaybackRequestAdParameters2.toPlaybackRequestConfig(): BoltPlaybackRequestAdConfig {
    return BoltPlaybackRequestAdConfig(
        deviceType = this.config,
        prismUkid = this.prismUkid,
        // the parameters' debug value is read but not passed on
        debug = this.debug.let { null }
    )
}
