/*
 * Authentication outcomes, each with a status string; a client error uses its error type as the
 * status.
 */
package com.veltavo.tve.domain.model

sealed class AuthState(val status: String) {
    object Idle : AuthState("AuthIdle")
    object Cancelled : AuthState("AuthCancelled")
    object Failed : AuthState("AuthFailed")
    object Completed : AuthState("AuthCompleted")
    data class AuthInteractionClientError(val errorType: String) : AuthState(errorType)
}
