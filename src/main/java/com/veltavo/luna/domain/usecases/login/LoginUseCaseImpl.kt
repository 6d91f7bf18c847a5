/*
 * Implements LoginUseCase, holding a SessionRepository as its private constructor dependency.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class LoginUseCaseImpl(private val authRepository: SessionRepository) : LoginUseCase
