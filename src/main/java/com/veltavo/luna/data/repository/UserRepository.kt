/*
 * Backs TokenRepository with persistent stores: the token stream comes from the session store's
 * selected profile ID, and clearing removes both stored tokens from the token store.
 */
package com.veltavo.luna.data.repository

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserSessionStore
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.data.repository.mappers.SUserToUserMapper
import com.veltavo.luna.domain.repository.TokenRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class UserRepository(
    private val loginPersistentDataSource: UserTokenStore,
    private val userPersistentDataSource: UserSessionStore,
    private val sonicRepository: LunaSonicRepository,
    private val sUserToUserMapper: SUserToUserMapper
) : TokenRepository {

    private fun clearSession() {
        loginPersistentDataSource.clearUserToken()
        loginPersistentDataSource.clearAdobeSubjectToken()
    }

    /**
     * The token store is not read here; only the session store feeds this stream.
     */
    override fun observeToken(): Observable<String> =
            userPersistentDataSource.observeSelectedProfileId()

    /**
     * Each subscription runs clearSession, and nothing is cleared until the Completable is
     * subscribed, unlike the eager cache clear in CachingUserRepository.
     */
    override fun clearToken(): Completable =

            // Clear the stored login tokens
            Completable.fromAction {
                clearSession()
            }
}
