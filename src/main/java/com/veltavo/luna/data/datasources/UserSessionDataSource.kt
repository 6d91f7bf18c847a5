/*
 * Defines setting and clearing the session User; InMemoryUserSessionDataSource implements both
 * calls.
 */
package com.veltavo.luna.data.datasources

import com.veltavo.luna.domain.models.User

interface UserSessionDataSource {
    fun setUser(user: User)
    fun clearUser()
}
