/*
 * Declares PricePlanSelectionUseCase, an interface with no members of its own.
 */
package com.veltavo.luna.domain.usecases.purchase

interface PricePlanSelectionUseCase
