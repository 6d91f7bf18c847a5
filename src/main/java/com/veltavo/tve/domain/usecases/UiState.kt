/*
 * Two-value UI state: an Idle object and an Active object.
 */
package com.veltavo.tve.domain.usecases

sealed class UiState {
    object Idle : UiState()
    object Active : UiState()
}
