package com.veltavo.luna.domain.usecases.user

import io.reactivex.Observable

/**
 * Retrieves the current user's ID.
 */
internal interface GetUserIdUseCase {
    /**
     * Gets the current user's ID as an observable stream.
     * @return An Observable<String> emitting the user's ID.
     */
    fun getUserId(): Observable<String>
}
