/*
 * Keeps a SessionRepository as its one private constructor dependency.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class RefreshSessionUseCase(private val authRepository: SessionRepository)
