package com.veltavo.tve.utils

import com.veltavo.luna.domain.models.AppConfig
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.mappers.LunaNetworkError
import com.veltavo.tve.data.model.InvalidPlatformError
import com.veltavo.tve.presentation.ScreenState
import com.veltavo.tve.presentation.UiState
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Utility object that converts errors into UI error states.
 */
object ErrorMapper {

    /**
     * Wraps the error in a single that fails right away, so it can stand in for an AppConfig
     * request.
     */
    fun toErrorSingle(error: Throwable): SingleSource<AppConfig> {
        return Single.error(error)
    }

    fun toErrorState(error: Throwable): UiState {
        // Only client errors are mapped by status code; any other status, and any non-HTTP error
        // apart from InvalidPlatformError, becomes GenericError.
        return if(error is LunaHttpError.LunaClientError) when (error.httpStatusCode) {
            400 -> UiState.BadRequest
            404 -> UiState.NotFound
            500 -> UiState.ServerError
            503 -> UiState.ServiceUnavailable
            else -> UiState.GenericError
        } else if(error is InvalidPlatformError) UiState.InvalidPlatform else UiState.GenericError
    }

    /**
     * The splash state a failed start shows: a 403 from the API means the region is blocked, a
     * network failure asks to check the connection, anything else is a general error.
     */
    fun toScreenState(error: Throwable): ScreenState = when {
        error is LunaHttpError && error.httpStatusCode == 403 -> ScreenState.GeoBlocked
        error is LunaNetworkError || error is java.io.IOException -> ScreenState.NetworkError
        else -> ScreenState.Error
    }

}
