/*
 * Depends privately on a LunaSonicRepository and on ProductsForPackageUseCase, both passed through
 * the constructor.
 */
package com.veltavo.luna.domain.usecases.purchase

import com.veltavo.luna.data.LunaSonicRepository

class PurchaseSetupUseCase(
    private val sonicRepository: LunaSonicRepository,
    private val getProductsForPackageUseCase: ProductsForPackageUseCase,
)
