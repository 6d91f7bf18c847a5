/*
 * Outcome of an auth attempt: a failure carrying an error code, or idle.
 */
package com.veltavo.tve.presentation.viewmodel.model

sealed class AuthResult {
    data class Failure(val errorCode: String) : AuthResult()
    object IdleResult : AuthResult()
}
