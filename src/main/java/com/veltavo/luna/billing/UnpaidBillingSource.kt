package com.veltavo.luna.billing

/**
 * STAND-IN for the store's billing client (the Play Billing connection an app hands luna as
 * PurchaseFeature.IapConfig.iapBillingClient); the tree has no implementation of it.
 * It answers UNPAID: no purchases, no entitlement. Nothing here can be switched to "paid";
 * only a test's own call (setting PurchaseBillingClient.iapBillingClient) may answer otherwise.
 */
object UnpaidBillingSource : BillingSource {
    /** The billing item of a user who bought nothing. */
    object NoPurchases : BillingItem()

    override val billingItem: BillingItem get() = NoPurchases
}
