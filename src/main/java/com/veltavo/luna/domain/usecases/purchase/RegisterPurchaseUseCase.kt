/*
 * Holds a LunaSonicRepository and a PurchaseBillingClient privately, and PurchaseFlowUseCase takes
 * a RegisterPurchaseUseCase among its dependencies.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class RegisterPurchaseUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val iapBillingClientProvider: PurchaseBillingClient
)
