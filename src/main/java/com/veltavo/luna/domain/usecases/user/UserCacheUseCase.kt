/*
 * Clears cached user data by telling the caching repository to clear its token.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.repository.CachingUserRepository

/**
 * Flush cached user information.
 */
internal class UserCacheUseCase(
	private val userCacheRepository: CachingUserRepository
) {
	/**
	 * The return type is inferred from clearToken, so changing that method's result also changes
	 * this signature.
	 */
	fun clearUserCache() = userCacheRepository.clearToken()
}
