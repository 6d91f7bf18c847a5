/*
 * Takes a LunaSonicRepository in its constructor as private state.
 */
package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.data.LunaSonicRepository

class GetProfilesUseCase(private val repository: LunaSonicRepository)
