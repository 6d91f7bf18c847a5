/*
 * Takes a SessionRepository through its constructor and keeps it as private state.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository

class GetAuthStateUseCase(private val authRepository: SessionRepository)
