package com.veltavo.luna.infrastructure.datasources

import com.veltavo.luna.features.purchase.PurchaseBillingClient

/**
 * Purchase data source that holds the billing client it is given.
 */
class IapPurchaseDataSource(
    private val iapBillingClientProvider: PurchaseBillingClient
) : PurchaseDataSource
