/*
 * Keeps the last advertising id and tracking flag in fields that each fetch fills on success.
 * Until a fetch succeeds, both getters return null. Each fetch is a cached Single: the first
 * subscriber triggers the lookup on the IO scheduler, and later subscribers get the same result or
 * error without another lookup. onStart swaps in a fresh Single, so the id is re-read only while
 * this observer is registered with a lifecycle.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Reads the advertising id and the limit-ad-tracking flag: from Fire OS secure settings on Amazon
 * devices, from Google Play services elsewhere. The lookup runs off the main thread each time the
 * process starts; adInfoStream replays the latest result (an AmazonAdClientInfo or an
 * AdvertisingIdClient.Info).
 */
class AdvertisingIdProvider(
    private val context: Context,
    private val isFireDevice: Boolean
) : DefaultLifecycleObserver {

    private var advertisingId: String? = null
    private var limitAdTracking: Boolean? = null

    /**
     * Built in the constructor but lazy: nothing is read until someone subscribes.
     */
    var adInfoStream: Single<Any> = fetch()
        private set

    override fun onStart(owner: LifecycleOwner) {
        // A new Single replaces the cached one, but the fields keep their old values until the new
        // lookup succeeds.
        adInfoStream = fetch()
    }

    fun getAdvertisingId(): String? = advertisingId

    fun getLimitAdTracking(): Boolean? = limitAdTracking

    private fun fetch(): Single<Any> =
        Single.fromCallable<Any> { if (isFireDevice) readAmazonInfo() else readGoogleInfo() }
            .doOnSuccess(::remember)
            .doOnError { Timber.w(it, "advertising id unavailable") }
            .subscribeOn(Schedulers.io())
            .cache()

    private fun readAmazonInfo(): AmazonAdClientInfo {
        val resolver = context.contentResolver
        return AmazonAdClientInfo(
            advertisingId = Settings.Secure.getString(resolver, "advertising_id").orEmpty(),
            isLimitAdTrackingEnabled = Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) != 0
        )
    }

    /**
     * Blocks while Play services is queried, must not run on the main thread (hence subscribeOn),
     * and throws when the service is unavailable. An error reaches doOnError and the subscribers
     * while the fields stay unchanged.
     */
    private fun readGoogleInfo(): AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(context)

    private fun remember(info: Any) {
        // fetch only produces these two types; anything else would leave the fields untouched.
        when (info) {
            is AmazonAdClientInfo -> {
                advertisingId = info.advertisingId
                limitAdTracking = info.isLimitAdTrackingEnabled
            }
            is AdvertisingIdClient.Info -> {
                advertisingId = info.id
                limitAdTracking = info.isLimitAdTrackingEnabled
            }
        }
    }
}
