package com.veltavo.luna.domain.repository

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Token access as reactive streams.
 */
interface TokenRepository {
    /**
     * Observes the User Token.
     */
    fun observeToken(): Observable<String>

    /**
     * Clears the Token.
     */
    fun clearToken(): Completable
}
