/*
 * Saves the user's language through AppLanguageStore; the remote path first creates a profile with
 * that language on LunaSonicRepository and stores it locally only afterwards.
 */
package com.veltavo.luna.domain.usecases.language

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.language.AppLanguageStore
import io.reactivex.Completable

internal class UpdateUserLanguageUseCaseImpl(
    private val sonicRepository: LunaSonicRepository,
    private val languagePersistentDataSource: AppLanguageStore
) : UpdateUserLanguageUseCase {

    /**
     * fromAction delays the store write until subscription, so the caller's chain decides when it
     * happens.
     */
    override fun saveLanguageLocally(language: String): Completable =
        Completable.fromAction { languagePersistentDataSource.setAppLanguage(language) }

    override fun updateRemoteLanguage(language: String): Completable {
        return sonicRepository.createProfile(language)
            .ignoreElement()
            .andThen(Completable.fromAction { languagePersistentDataSource.setAppLanguage(language) })
    }
}
