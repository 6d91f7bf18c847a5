/*
 * Reads the user's current Availability straight from SessionRepository.getUserProfile as a
 * synchronous, one-shot lookup with no mapping.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.repository.SessionRepository

class GetUserLoginStateUseCase(private val authRepository: SessionRepository) {

    fun getLoginState(): Availability = authRepository.getUserProfile()
}
