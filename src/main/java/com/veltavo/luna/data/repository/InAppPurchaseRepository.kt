/*
 * Declares a BillingRepository implementation that holds a purchase cache data source, a billing
 * purchase data source and a coroutine context provider, with an empty body.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.datasources.InAppPurchaseCacheDataSource
import com.veltavo.luna.domain.repository.BillingRepository
import com.veltavo.luna.infrastructure.datasources.PurchaseDataSource

class InAppPurchaseRepository constructor(
    private val inAppPurchaseCacheDataSource: InAppPurchaseCacheDataSource,
    private val inAppPurchaseBillingDataSource: PurchaseDataSource,
    private val coroutineContextProvider: CoroutineContextProvider
) : BillingRepository {
}
