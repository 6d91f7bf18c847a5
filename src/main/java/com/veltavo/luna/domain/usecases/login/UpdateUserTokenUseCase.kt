/*
 * Stores a new token by handing it unchanged to SessionRepository.saveToken, and returns nothing.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class UpdateUserTokenUseCase(private val authRepository: SessionRepository) {

    fun updateToken(token: String) {
        authRepository.saveToken(token)
    }
}
