/*
 * Receives a LunaSonicRepository through the constructor and keeps it private.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class DeleteProfileUseCase(private val repository: LunaSonicRepository)
