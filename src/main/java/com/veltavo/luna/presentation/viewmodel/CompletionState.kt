/*
 * Serializable outcomes a login flow can end in; AuthViewModel posts TokenSaved after it saves a
 * token.
 */
package com.veltavo.luna.presentation.viewmodel

import java.io.Serializable

sealed class CompletionState : Serializable {
    object TokenSaved : CompletionState()
    object Dismissed : CompletionState()
    data class CompletionClientError(val errorType: String) : CompletionState()
}
