/*
 * Keeps a PurchaseBillingClient reference for its lifetime and declares no methods.
 */
package com.veltavo.luna.domain.usecases.subscriptions

import com.veltavo.luna.features.purchase.PurchaseBillingClient

class IapBillingHolder(
    @Suppress("unused") private val iapBillingClientProvider: PurchaseBillingClient
)
