/*
 * Composes other use cases with the billing client as private constructor dependencies. These are
 * GetUserLoginStateUseCase, which reads Availability from SessionRepository.getUserProfile,
 * together with GetUserSubscriptionsUseCase, ProductsForPackageUseCase, RegisterPurchaseUseCase
 * and a PurchaseBillingClient.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.subscriptions.GetUserSubscriptionsUseCase
import com.veltavo.luna.features.purchase.PurchaseBillingClient

class PurchaseFlowUseCase(
    private val getUserLoginStateUseCase: GetUserLoginStateUseCase,
    private val getUserSubscriptionsUseCase: GetUserSubscriptionsUseCase,
    private val iapBillingClientProvider: PurchaseBillingClient,
    private val getProductsForPackageUseCase: ProductsForPackageUseCase,
    private val registerPurchaseUseCase: RegisterPurchaseUseCase,
)
