/*
 * Returns the stored login token by delegating directly to SessionRepository.getLoginToken.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class GetUserTokenUseCase(private val authRepository: SessionRepository) {

    fun getToken(): String = authRepository.getLoginToken()
}
