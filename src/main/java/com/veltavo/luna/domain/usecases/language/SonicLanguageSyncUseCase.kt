/*
 * Holds a LunaSonicRepository and declares no members or behavior of its own.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository

class SonicLanguageSyncUseCase(private val sonicRepository: LunaSonicRepository)
