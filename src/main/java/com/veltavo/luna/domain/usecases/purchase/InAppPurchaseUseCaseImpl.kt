package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.repository.InAppPurchaseRepository

/**
 * In-app purchase data comes from the InAppPurchaseRepository.
 */
class InAppPurchaseUseCaseImpl(private val inAppPurchaseRepository: InAppPurchaseRepository) : InAppPurchaseUseCase
