/*
 * Takes a SessionRepository and a LunaErrorMapper, storing both as private constructor properties.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.SessionRepository
import com.veltavo.luna.mappers.LunaErrorMapper

class SignOutUseCase(private val authRepository: SessionRepository, private val lunaErrorMapper: LunaErrorMapper)
