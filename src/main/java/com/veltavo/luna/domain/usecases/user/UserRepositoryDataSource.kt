/*
 * Implements the member-less UserDataUseCase and keeps a private TokenRepository.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.domain.repository.TokenRepository

class UserRepositoryDataSource(private val userRepository: TokenRepository) : UserDataUseCase
