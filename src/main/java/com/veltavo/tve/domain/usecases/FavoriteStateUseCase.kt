package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.FlagRepository

/** Tells the screens that an item went into or out of My List. */
class FavoriteStateUseCase(private val flagRepository: FlagRepository) {
    fun setFavoriteState(isFavorite: Boolean) = flagRepository.postFlag(isFavorite)
}
