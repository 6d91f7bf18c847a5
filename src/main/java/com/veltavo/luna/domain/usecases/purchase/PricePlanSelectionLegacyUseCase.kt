/*
 * Implements PricePlanSelectionLegacy on a private PricePlanSelectionRepository passed through the
 * constructor.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.repository.PricePlanSelectionRepository

class PricePlanSelectionLegacyUseCase(private val pricePlanSelectionRepository: PricePlanSelectionRepository) : PricePlanSelectionLegacy
