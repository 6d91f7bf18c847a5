/*
 * Declares a PricePlanSelectionRepository implementation holding a remote data source, an in-app
 * purchase data source and a coroutine context provider, with an empty body.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.datasources.InAppPurchaseDataSource
import com.veltavo.luna.data.datasources.RemoteDataSource
import com.veltavo.luna.domain.repository.PricePlanSelectionRepository

class PricePlanRepository constructor(
    private val pricePlanSelectionCacheDataSource: RemoteDataSource,
    private val inAppPurchaseDataSource: InAppPurchaseDataSource,
    private val coroutineContextProvider: CoroutineContextProvider
) : PricePlanSelectionRepository {
}
