/*
 * Sets the Sonic language by requesting user player attributes for it and discarding the returned
 * value, keeping only completion or error.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

class SetSonicLanguageUseCase(private val sonicRepository: LunaSonicRepository) {

    fun setSonicLanguage(language: String): Completable {
        return sonicRepository.getUserPlayerAttributes(language)
            .ignoreElement()
    }
}
