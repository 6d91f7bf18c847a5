package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore

/**
 * Retrieve the user's ID from UserSessionStore.
 */
class UserIdUseCase(
    private val userPersistentDataSource: UserSessionStore
) {
    /**
     * Returns null when the session store returns null.
     */
    fun getUserId(): String? = userPersistentDataSource.getUserId()
}
