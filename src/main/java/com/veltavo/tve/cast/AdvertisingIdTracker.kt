package com.veltavo.tve.cast

import com.veltavo.android.events.payloads.ClientAttributes
import com.veltavo.android.events.payloads.ProductAttributes
import com.veltavo.player.common.plugin.AppMetadata
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider

/**
 * Hands the cast analytics plugin what it reports with each cast session: the device's advertising
 * id and limit-ad-tracking choice (absent until the provider has read them) and the app's client
 * and product attributes.
 */
class AdvertisingIdTracker(
    private val advertisingIdProvider: AdvertisingIdProvider,
    private val clientAttributes: ClientAttributes,
    private val productAttributes: ProductAttributes
) {
    fun createPlugin(): AppMetadata {
        val params = mutableMapOf<String, Any>(
            "clientAttributes" to clientAttributes,
            "productAttributes" to productAttributes
        )
        advertisingIdProvider.getAdvertisingId()?.let { params["advertisingId"] = it }
        advertisingIdProvider.getLimitAdTracking()?.let { params["limitAdTracking"] = it }
        return AppMetadata(params)
    }
}
