/*
 * Implements PricePlanSelector, holding a PricePlanSelectionRepository as private state.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.domain.repository.PricePlanSelectionRepository

class PricePlanSelectorImpl(private val pricePlanSelectionRepository: PricePlanSelectionRepository) : PricePlanSelector
