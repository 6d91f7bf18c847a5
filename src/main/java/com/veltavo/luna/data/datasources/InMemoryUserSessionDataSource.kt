package com.veltavo.luna.data.datasources

import com.veltavo.luna.domain.models.User

class InMemoryUserSessionDataSource : UserSessionDataSource {

    /**
     * Starts with the same value that clearUser assigns, so a new instance matches a cleared one.
     */
    var cachedUser: arrow.core.e<User> = arrow.core.d.b

    override fun setUser(user: User) {
        // Replaces any previously stored user; no earlier value is kept.
        cachedUser = arrow.core.f.d(user)
    }

    override fun clearUser() {
        cachedUser = arrow.core.d.b
    }
}
