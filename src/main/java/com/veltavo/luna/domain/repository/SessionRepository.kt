package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.login.UserTokenStore
import com.veltavo.luna.data.network.ClientSource
import com.veltavo.luna.domain.models.Availability
import com.veltavo.sonicclient.model.SToken
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * A Repository that can retrieve the stored Login Token.
 */
class SessionRepository(
        private val loginPersistentDataSource: UserTokenStore,
        private val sonicRepository: LunaSonicRepository,
        private val authenticationDataSource: ClientSource) {

    /**
     * Stores the token in the login store and in the Sonic repository.
     */
    fun saveToken(token: String) {
        // The login store is written before the Sonic repository, so both hold the same token
        // after the call.
        loginPersistentDataSource.setUserToken(token)
        sonicRepository.setSonicUserToken(token)
    }

    /**
     * Retrieves the Login Token.
     * @return String token stored.
     */
    fun getLoginToken(): String {
        return loginPersistentDataSource.getUserToken()
    }

    /**
     * Emits the login state from the token store each time it changes.
     */
    fun observeUserProfile(): Observable<Availability> {
        return loginPersistentDataSource.observeLoginState()
    }

    fun getUserProfile(): Availability {
        return loginPersistentDataSource.getCurrentLoginState()
    }

    fun syncSonicToken(): Completable {
        return sonicRepository.getToken().flatMapCompletable { sonicToken: SToken ->
            Completable.fromAction {
                // A missing Sonic token is saved as an empty string rather than skipped, replacing
                // any earlier token.
                val token = sonicToken.token ?: ""
                // Runs before the new token is saved, so clearing the Adobe subject token cannot
                // blank the Sonic token that was just put in place.
                clearSonicToken()
                saveToken(token)
            }
        }
    }

    fun clearSonicToken() {
        // Both stores are cleared only when an Adobe subject token is present; with none stored
        // this does nothing.
        if (loginPersistentDataSource.getAdobeSubjectToken().isNotEmpty()) {
            loginPersistentDataSource.clearAdobeSubjectToken()
            sonicRepository.setSonicUserToken("")
        }
    }
}
