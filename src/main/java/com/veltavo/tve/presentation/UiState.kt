package com.veltavo.tve.presentation

/**
 * The error a failed request shows, by HTTP status or kind of failure.
 */
sealed class UiState {
    object BadRequest : UiState()
    object NotFound : UiState()
    object ServerError : UiState()
    object ServiceUnavailable : UiState()
    object InvalidPlatform : UiState()
    object GenericError : UiState()
}
