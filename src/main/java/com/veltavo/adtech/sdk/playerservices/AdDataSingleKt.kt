package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle

/**
 * The suspend call runs on the dispatcher from Dispatchers.Unconfined, and each subscription to the Single starts
 * it again.
 */
fun <T : Any> suspendToSingle(getData: suspend () -> T): Single<T> =
    rxSingle(Dispatchers.Unconfined) { getData() }

fun AdBreak.adBreakData(): Single<AdBreakData> =
    suspendToSingle(getData)

fun LinearAd.linearAdData(): Single<LinearAdData> =
    suspendToSingle(getData)

/**
 * Call forms of [linearAdData] and [adBreakData] taking the range as an argument.
 */
object AdDataSingle {
    fun linearAdData(ad: LinearAd): Single<LinearAdData> = ad.linearAdData()

    fun adBreakData(adBreak: AdBreak): Single<AdBreakData> = adBreak.adBreakData()
}
