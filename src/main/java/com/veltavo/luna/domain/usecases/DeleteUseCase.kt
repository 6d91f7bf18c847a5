/*
 * Removes a favorite by handing its deletion URL to the repository as a Completable.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

class DeleteUseCase(
        private val repository: LunaSonicRepository
) {
    fun deleteByUrl(deletionUrl: String): Completable {
        return repository.deleteFavorite(deletionUrl)
    }
}
