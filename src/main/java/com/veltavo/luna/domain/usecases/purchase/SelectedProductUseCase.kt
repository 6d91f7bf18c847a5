package com.veltavo.luna.domain.usecases.purchase

/**
 * The product the user chose to buy.
 */
interface SelectedProductUseCase
