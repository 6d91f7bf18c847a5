/*
 * Keeps a SessionRepository, passed in through the constructor, as a private dependency.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class ClearSessionUseCase(private val authRepository: SessionRepository)
