/*
 * Holds a Sonic repository privately and declares no body.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository

class SonicUseCase(private val sonicRepository: LunaSonicRepository)
