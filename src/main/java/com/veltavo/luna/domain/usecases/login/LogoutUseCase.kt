/*
 * Exposes logout as the Completable returned by SessionRepository.syncSonicToken, passed through
 * unchanged to the caller.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository
import io.reactivex.Completable

class LogoutUseCase(private val authRepository: SessionRepository) {

    fun logout(): Completable {
        return authRepository.syncSonicToken()
    }

}
