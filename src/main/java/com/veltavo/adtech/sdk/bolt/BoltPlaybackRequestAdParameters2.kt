package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.SdkIdentity

/**
 * Both members default to null, so implementers only override what they actually supply.
 */
internal interface BoltPlaybackRequestAdParameters2 : SdkIdentity {
    class Debug()

    val prismUkid: String?
        get() = null
    val debug: Debug?
        get() = null
}
