/*
 * Closed set of sign-in outcomes; only SSO completion carries data, the SSO token and its
 * authorization TTL.
 */
package com.veltavo.tve.ecl

sealed class AuthEvent {
    data class SSOAuthenticationCompleted(
            val ssoToken: String,
            val authzTTL: Long
    ) : AuthEvent()

    object SSOAuthenticationFailed : AuthEvent()
    object SonicLoginUnavailable : AuthEvent()
    object Idle : AuthEvent()
    object MigrationSucceeded : AuthEvent()
    object Failed: AuthEvent()
}
