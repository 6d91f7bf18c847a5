/*
 * Wraps another TokenRepository so that token observation passes straight through, while clearing
 * the token also drops the user held by the session data source.
 */
package com.veltavo.luna.data.repository

import com.veltavo.luna.data.datasources.UserSessionDataSource
import com.veltavo.luna.domain.repository.TokenRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class CachingUserRepository(
    private val userCacheDataSource: UserSessionDataSource,
    private val userRepository: TokenRepository
) : TokenRepository {
    override fun observeToken(): Observable<String> = userRepository.observeToken()

    override fun clearToken(): Completable {
        // Runs as soon as clearToken is called, before the returned Completable is subscribed.
        userCacheDataSource.clearUser()
        return userRepository.clearToken()
    }
}
