/*
 * Implements PurchaseUseCase with a private PurchaseBillingClient constructor dependency.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.features.purchase.PurchaseBillingClient

class PurchaseUseCaseImpl(private val iapBillingClientProvider: PurchaseBillingClient) : PurchaseUseCase
