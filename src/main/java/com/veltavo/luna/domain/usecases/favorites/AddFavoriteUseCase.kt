/*
 * Adds an item to the user's favorites by passing its content type and id to LunaSonicRepository
 * and returning that Completable unchanged.
 */
package com.veltavo.luna.domain.usecases.favorites

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.ContentType2
import io.reactivex.Completable

class AddFavoriteUseCase(private val repository: LunaSonicRepository) {

    fun addFavorite(favoriteType: ContentType2, id: String): Completable {
        return repository.addFavorite(favoriteType, id)
    }
}
