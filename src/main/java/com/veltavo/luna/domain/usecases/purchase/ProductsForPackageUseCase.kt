/*
 * Bundles a LunaSonicRepository, a PurchaseBillingClient, an InAppPurchaseRepository and a
 * CoroutineContextProvider as private constructor dependencies. PurchaseFlowUseCase and
 * PurchaseSetupUseCase in this package each take an instance of it.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.repository.InAppPurchaseRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class ProductsForPackageUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val inAppPurchaseRepository: InAppPurchaseRepository,
    private val coroutineContextProvider: CoroutineContextProvider,
)
