package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters2

/**
 * deviceType comes from config, inherited from SdkIdentity; prismUkid and debug are passed on as
 * the parameters hold them.
 */
internal fun BoltPlaybackRequestAdParameters2.toPlaybackRequestConfig(): BoltPlaybackRequestAdConfig {
    return BoltPlaybackRequestAdConfig(
        deviceType = this.config,
        prismUkid = this.prismUkid,
        debug = this.debug
    )
}
