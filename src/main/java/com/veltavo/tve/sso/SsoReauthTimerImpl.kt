/*
 * Keeps automatic reauthentication off, and its methods stay as the inherited no-ops.
 */
package com.veltavo.tve.sso

class SsoReauthTimerImpl : SsoReauthTimer {
    override var autoReauthEnabled: Boolean = false
        private set
}
