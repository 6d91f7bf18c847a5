package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.data.FavoritesRepository
import io.reactivex.Completable

/**
 * Takes an item that is not in My List out of the list's state on the server.
 */
class FavoritesUseCase2(private val favoritesRepository: FavoritesRepository) {
    fun updateFavorite(id: String, favoriteType: ContentType2): Completable =
        favoritesRepository.removeFavorite(id, favoriteType)
}
