package com.veltavo.luna.domain.usecases.purchase

/**
 * The price plan selection of the older purchase flow.
 */
interface PricePlanSelectionLegacy
