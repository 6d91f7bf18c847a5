package com.veltavo.tve.deeplink

/**
 * What a routed link asked the account tab to do once it opens: start the sign-in, show the push
 * opt-in, or go back home after a restart. The account screen clears a flag once it acted on it.
 */
object DeeplinkFlags {
    private var login = false
    private var optIn = false
    private var restart = false

    fun markLogin(value: Boolean) {
        login = value
    }

    fun markOptIn(value: Boolean) {
        optIn = value
    }

    fun isLoginDeepLink(): Boolean = login

    fun isRestartDeepLink(): Boolean = restart

    fun setRestartDeepLink(value: Boolean) {
        restart = value
    }
}
