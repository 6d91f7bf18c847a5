/*
 * Holds a LunaSonicRepository as its sole private constructor dependency.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class CreateProfileUseCase(private val repository: LunaSonicRepository)
