/*
 * Declares one call that fetches a live out-of-band AdSparx response for an ad URL as a Single.
 */
package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.common.AdUrl
import io.reactivex.Single

interface AdSparxOutOfBandApi {
    fun fetchLiveOutOfBand(adUrl: AdUrl): Single<AdSparxLiveOutOfBandResponse>
}
