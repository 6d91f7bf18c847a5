/*
 * Forwards billingItem from an injected BillingSource, reading it once on first access and caching
 * it.
 */
package com.veltavo.luna.features.purchase

import com.veltavo.luna.billing.BillingItem
import com.veltavo.luna.billing.BillingSource

class PurchaseBillingClient : BillingSource {
    /**
     * Must be assigned before billingItem is first read, or the lateinit access throws.
     */
    lateinit var iapBillingClient: BillingSource

    private val billingLazy = lazy {
        iapBillingClient.billingItem
    }

    override val billingItem: BillingItem by billingLazy
}
