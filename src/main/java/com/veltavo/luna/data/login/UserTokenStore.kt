/*
 * Keeps the user token and a second subject token in the persistent store. It also turns the user
 * token into a login availability state, either once on demand or as a stream that begins with the
 * current value.
 */
package com.veltavo.luna.data.login

import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.domain.models.Availability
import io.reactivex.Observable

/**
 * Stores the user token.
 */
class UserTokenStore(
    private val lunaPersistentStore: LunaPersistentStore,
    private val tokenInfoExtractor: TokenInfoExtractor) {

    companion object {
        private const val ADOBE_SUBJECT_TOKEN_KEY = "ADOBE_SUBJECT_TOKEN"
        private const val USER_TOKEN_KEY = "USER_TOKEN"
    }

    fun getAdobeSubjectToken(): String = lunaPersistentStore.getString(ADOBE_SUBJECT_TOKEN_KEY, "")

    fun getUserToken(): String = lunaPersistentStore.getString(USER_TOKEN_KEY, "")

    /**
     * A missing token reads as an empty string, and that string still goes to the extractor.
     */
    fun getCurrentLoginState(): Availability = loginStateFromToken(lunaPersistentStore.getString(USER_TOKEN_KEY, ""))

    fun observeLoginState() : Observable<Availability> {
        val flow = lunaPersistentStore.observeChanges<String>(USER_TOKEN_KEY)
            .map { token ->  loginStateFromToken(token) }
        // startWith emits the present state at once, so subscribers need not wait for a change.
        // distinctUntilChanged drops repeats, such as a new token that is also anonymous.
        return flow.startWith(getCurrentLoginState()).distinctUntilChanged()
    }

    fun clearAdobeSubjectToken() {
        lunaPersistentStore.remove(ADOBE_SUBJECT_TOKEN_KEY)
    }

    fun clearUserToken() {
        lunaPersistentStore.remove(USER_TOKEN_KEY)
    }

    fun setUserToken(token: String) {
        lunaPersistentStore.putString(USER_TOKEN_KEY, token)
    }

    private fun loginStateFromToken(token: String) : Availability {
        // An anonymous token maps to Available, and any other token maps to Unavailable.
        val isAnonymous = tokenInfoExtractor.extractTokenInfo(token).isAnonymousToken
        return if (isAnonymous) Availability.Available else Availability.Unavailable
    }
}
