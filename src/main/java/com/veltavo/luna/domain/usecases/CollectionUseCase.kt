/*
 * Fetches collections from the Sonic repository, either plain or filtered. For an alias lookup, it
 * converts the result into a CardCollection and rewrites any error through the error mapper.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.mappers.LunaErrorMapper
import com.veltavo.sonicclient.model.SCollection
import io.reactivex.Flowable

class CollectionUseCase(
        private val sonicRepository: LunaSonicRepository,
        private val lunaErrorMapper: LunaErrorMapper
) {

    fun getCollection(collectionId: String) : Flowable<SCollection> {
        return sonicRepository.getCollection(collectionId)
    }

    fun getCollectionByAlias(alias: String) : Flowable<CardCollection> {
        // The alias goes to the same getCollection call used for ids. A result that
        // fromSCollection cannot convert becomes a NullPointerException, which onErrorResumeNext
        // then maps like any upstream error.
        return sonicRepository.getCollection(alias).map { CardCollection.fromSCollection(it) ?: throw NullPointerException("Collection is null") }
                .onErrorResumeNext { throwable: Throwable -> Flowable.error<CardCollection>(lunaErrorMapper.map(throwable)) }
    }

    fun getFilteredCollection(collectionId: String, filters: Map<String, String>): Flowable<SCollection> {
        return sonicRepository.getFilteredCollection(collectionId, filters)
    }
}
