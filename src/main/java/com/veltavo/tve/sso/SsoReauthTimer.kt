/*
 * Default bodies make both reauthentication methods no-ops unless an implementation overrides
 * them.
 */
package com.veltavo.tve.sso

interface SsoReauthTimer {

    val autoReauthEnabled: Boolean

    fun requestReauthentication(isForced: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {}

    fun setAutoSSOReAuthenticationTimer(timer: Long? = null) {}
}
