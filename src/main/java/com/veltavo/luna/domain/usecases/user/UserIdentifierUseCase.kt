/*
 * Returns the session store's current location territory as the user identifier.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.login.UserSessionStore

/**
 * Retrieve the user's Identifier from UserSessionStore.
 */
internal class UserIdentifierUseCase(
    private val userPersistentDataSource: UserSessionStore
) {
    /**
     * The value comes from getCurrentLocationTerritory, not from any id getter, and it is typed
     * non-null.
     */
    fun getUserIdentifier(): String = userPersistentDataSource.getCurrentLocationTerritory()
}
