/*
 * Implements PurchaseValidationUseCase, keeping a PricePlanSelectionRepository received through
 * the constructor as private state.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.repository.PricePlanSelectionRepository

class PurchaseValidationUseCaseImpl(private val pricePlanSelectionRepository: PricePlanSelectionRepository) : PurchaseValidationUseCase
