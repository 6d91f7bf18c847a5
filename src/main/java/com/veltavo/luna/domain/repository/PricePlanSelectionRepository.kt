package com.veltavo.luna.domain.repository

/**
 * Where the price plan chosen for a purchase is kept.
 */
interface PricePlanSelectionRepository
