/*
 * Removes an item of the given content type from favorites by delegating straight to the favorites
 * repository and returning its Completable.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.data.FavoritesRepository
import io.reactivex.Completable

class AddFavoriteUseCase(private val favoritesRepository: FavoritesRepository) {
    fun remove(id: String, favoriteType: ContentType2): Completable {
        return favoritesRepository.removeFavorite(id, favoriteType)
    }
}
