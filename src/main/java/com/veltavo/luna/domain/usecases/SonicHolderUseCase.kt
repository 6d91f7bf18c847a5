/*
 * Keeps a Sonic repository privately and has no members that use it.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository

class SonicHolderUseCase(sonicRepository: LunaSonicRepository) {
    private val sonicRepository = sonicRepository
}
