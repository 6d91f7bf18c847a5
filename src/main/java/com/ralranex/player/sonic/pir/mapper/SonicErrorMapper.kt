package com.ralranex.player.sonic.pir.mapper

import com.veltavo.player.common.errors.PlayerError
import com.ralranex.player.sonic.pir.model.response.ErrorCode
import com.ralranex.player.sonic.pir.model.response.ResponseError
import java.net.HttpURLConnection

class SonicErrorMapper {
    fun mapException(error: ResponseError): PlayerError {
        // A specific error code takes priority; the category is used only when there is no code.
        if (error.errorCode != null) {
            return mapResponseError(error.errorCode, error.httpStatus)
        }

        return when (error.category) {
            ResponseError.ErrorCategory.NETWORK -> PlayerError.NetworkError
            ResponseError.ErrorCategory.HTTP -> PlayerError.HttpError
            ResponseError.ErrorCategory.UNEXPECTED -> PlayerError.UnexpectedError()
        }
    }

    private fun mapAuthError(
        errorCode: ErrorCode,
        httpStatus: Int?,
    ): PlayerError {
        // Only a 403 status maps to StorageError; any other status, including null, gives
        // UnexpectedError.
        return when (httpStatus) {
            HttpURLConnection.HTTP_FORBIDDEN -> PlayerError.StorageError(message = errorCode.message)
            else -> PlayerError.UnexpectedError()
        }
    }

    private fun mapResponseError(
        errorCode: ErrorCode,
        httpStatus: Int?,
    ): PlayerError {
        // Each code maps to one fixed PlayerError type and carries the code's message; codes not
        // listed here give UnexpectedError.
        return when (errorCode) {
            ErrorCode.Unauthorized,
            ErrorCode.MissingPackage,
            ErrorCode.InvalidToken,
            -> mapAuthError(errorCode, httpStatus)

            ErrorCode.NotFound -> PlayerError.ParseError(message = errorCode.message)

            ErrorCode.AfterPlayableWindow -> PlayerError.ValidationError(message = errorCode.message)

            ErrorCode.BeforePlayableWindow -> PlayerError.PlaybackError(message = errorCode.message)

            ErrorCode.ConcurrentStreams -> PlayerError.TimeoutError(message = errorCode.message)

            ErrorCode.OutsidePlayableWindow -> PlayerError.DrmError(message = errorCode.message)

            ErrorCode.Geoblocked -> PlayerError.ServerError(message = errorCode.message)

            else -> PlayerError.UnexpectedError()
        }
    }
}
