package com.veltavo.luna.domain.usecases.profiles

import com.veltavo.luna.domain.repository.TokenRepository

/**
 * Implements ProfileUseCase on top of a private TokenRepository dependency.
 */
class ProfileUseCaseImpl(private val userRepository: TokenRepository) : ProfileUseCase
