package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository

/**
 * Holds the Sonic repository.
 */

class SonicHolderUseCase2(private val sonicRepository: LunaSonicRepository)
