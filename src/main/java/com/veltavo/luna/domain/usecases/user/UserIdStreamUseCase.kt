package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore
import io.reactivex.Observable

/**
 * Use case for retrieving the current user's ID as an observable stream.
 */
class UserIdStreamUseCase(
    private val userPersistentDataSource: UserSessionStore
) {
    /**
     * Gets the current user's ID as an observable stream.
     * @return An Observable<String> emitting the user's ID.
     */
    fun getUserIdStream(): Observable<String> = userPersistentDataSource.observeUserId()
}
