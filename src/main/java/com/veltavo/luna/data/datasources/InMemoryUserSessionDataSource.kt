/*
 * Keeps the current User in memory as an Arrow Option, which setUser fills and clearUser empties.
 */
package com.veltavo.luna.data.datasources

import com.veltavo.luna.domain.models.User

class InMemoryUserSessionDataSource : UserSessionDataSource {

    /**
     * Stays None until setUser runs, and a later setUser replaces the earlier user.
     */
    var cachedUser: arrow.core.Option<User> = arrow.core.None

    override fun setUser(user: User) {
        cachedUser = arrow.core.Some(user)
    }

    override fun clearUser() {
        cachedUser = arrow.core.None
    }
}
