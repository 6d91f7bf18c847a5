/*
 * Implements PricePlanSelectionUseCase, taking a PricePlanSelectionRepository as its private
 * constructor dependency.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.repository.PricePlanSelectionRepository

class PricePlanSelectionUseCaseImpl(private val pricePlanSelectionRepository: PricePlanSelectionRepository) : PricePlanSelectionUseCase
