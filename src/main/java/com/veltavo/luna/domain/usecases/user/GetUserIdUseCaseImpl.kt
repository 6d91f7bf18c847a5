package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.domain.repository.TokenRepository
import io.reactivex.Observable

/**
 * Implementation of the GetUserIdUseCase that retrieves the user ID from the user repository.
 * @property userRepository Repository for retrieving user information.
 */
internal class GetUserIdUseCaseImpl(
    private val userRepository: TokenRepository,
) : GetUserIdUseCase {
    /**
     * Gets the current user's ID as an observable stream.
     * @return An Observable<String> emitting the user's ID.
     */
    override fun getUserId(): Observable<String> = userRepository.observeToken()
}
