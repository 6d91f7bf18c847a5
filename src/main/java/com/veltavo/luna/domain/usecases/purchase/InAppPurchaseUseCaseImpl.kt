/*
 * Implements InAppPurchaseUseCase, keeping an InAppPurchaseRepository as private state.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.data.repository.InAppPurchaseRepository

class InAppPurchaseUseCaseImpl(private val inAppPurchaseRepository: InAppPurchaseRepository) : InAppPurchaseUseCase
