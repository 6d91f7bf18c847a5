package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.FavoritesRepository

/**
 * Holds the favorites repository but exposes no operations.
 */
class FavoritesUseCase2(private val favoritesRepository: FavoritesRepository) {
}
