package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore

/**
 * Retrieve the user's session token from UserSessionStore.
 */
internal class UserSessionTokenUseCase(
    private val userPersistentDataSource: UserSessionStore
) {
    /**
     * Returns whatever value the session store gives for the selected profile id, which may be
     * null.
     */
    fun getUserSessionToken(): String? {
        return userPersistentDataSource.getSelectedProfileId()
    }

}
