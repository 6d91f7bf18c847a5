/*
 * Groups the ad config, the session metadata stream and an optional nonce generator for one ad
 * session.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import io.reactivex.Observable

internal class AdSessionRequest(
    val config: BoltPlaybackRequestAdConfig,
    val sessionMetadataObservable: Observable<AdParamsSessionMetadata>,
    val nonceConfig: GooglePalNonceGenerator?,
)
