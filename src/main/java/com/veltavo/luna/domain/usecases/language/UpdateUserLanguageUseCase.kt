/*
 * Declares how a chosen language is pushed to the remote side or saved locally, each as a
 * Completable.
 */
package com.veltavo.luna.domain.usecases.language

import io.reactivex.Completable

interface UpdateUserLanguageUseCase {

    fun updateRemoteLanguage(language: String): Completable

    fun saveLanguageLocally(language: String): Completable
}
