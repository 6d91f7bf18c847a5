package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.data.FavoritesRepository
import io.reactivex.Completable

/**
 * Puts an item that is not in My List into the list on the server.
 */
class FavoritesUseCase2(private val favoritesRepository: FavoritesRepository) {
    fun updateFavorite(id: String, favoriteType: ContentType2): Completable =
        favoritesRepository.addFavorite(id, favoriteType)
}
