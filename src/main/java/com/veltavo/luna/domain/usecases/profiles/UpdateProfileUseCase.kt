package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

/**
 * Keeps a LunaSonicRepository, supplied through the constructor, as private state.
 */
class UpdateProfileUseCase(private val repository: LunaSonicRepository)
