/*
 * Holds a LunaSonicRepository and declares no members or behavior of its own.
 */
package com.veltavo.luna.domain.usecases.favorites

import com.veltavo.luna.data.LunaSonicRepository

class FavoritesUseCase(private val repository: LunaSonicRepository)
