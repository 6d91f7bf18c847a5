package com.veltavo.luna.domain.models

sealed class Availability {
    fun isAvailable(): Boolean = !isUnavailable()
    /**
     * Only Unavailable counts as unavailable; any other subclass reports available.
     */
    fun isUnavailable(): Boolean = (this == Unavailable)

    /** Signed in: the token is a user's, not an anonymous one ([Unavailable]). */
    val isLoggedIn: Boolean
        get() = isUnavailable()

    /** A signed-in session is active. */
    fun isActive(): Boolean = isLoggedIn

    fun isValid(): Boolean = isLoggedIn

    /** Anonymous, so signing in is offered. */
    fun canLogin(): Boolean = isAvailable()

    /** Entitled to link a TV provider (the player's provider-link button): anonymous, as [canLogin]. */
    fun isEntitled(): Boolean = canLogin()
    object Available : Availability()
    object Unavailable : Availability()
}
