/*
 * Exposes its Sonic repository as a public read-only property.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository

class SonicStoreUseCase(sonicRepository: LunaSonicRepository) {
    val sonicRepository = sonicRepository
}
