/*
 * Turns an ErrorResponse into a PlayerError. A response that carries an ErrorCode is mapped by
 * that code, and three authorization-related codes are further split by HTTP status. Without an
 * ErrorCode, the result is chosen from the broad error type alone.
 */
package com.ralranex.player.sonic.pir.mapper

import com.veltavo.player.common.errors.PlayerError
import com.ralranex.player.sonic.pir.model.response.ErrorCode
import com.ralranex.player.sonic.pir.model.response.ErrorResponse
import java.net.HttpURLConnection

class SonicErrorMapper {
    fun mapException(error: ErrorResponse): PlayerError {
        // The ErrorCode takes precedence; errorType is consulted only when no code is present.
        if (error.errorCode != null) {
            return mapResponseError(error.errorCode!!, error.httpErrorCode)
        }

        return when (error.errorType) {
            ErrorResponse.ErrorType.NETWORK -> PlayerError.NetworkError
            ErrorResponse.ErrorType.HTTP -> PlayerError.HttpError
            ErrorResponse.ErrorType.UNEXPECTED -> PlayerError.UnexpectedError()
        }
    }

    private fun mapAuthError(
        errorCode: ErrorCode,
        httpStatus: Int?,
    ): PlayerError {
        // Only a 403 status yields StorageError named with the code's message. Any other status,
        // including null, gives UnexpectedError; for example, InvalidToken with 401 becomes
        // UnexpectedError.
        return when (httpStatus) {
            HttpURLConnection.HTTP_FORBIDDEN -> PlayerError.StorageError(name = errorCode.message)
            else -> PlayerError.UnexpectedError()
        }
    }

    private fun mapResponseError(
        errorCode: ErrorCode,
        httpStatus: Int?,
    ): PlayerError {
        // Each listed code maps to one fixed PlayerError subtype named with the code's message.
        // Codes not listed fall through to UnexpectedError.
        return when (errorCode) {
            ErrorCode.Unauthorized,
            ErrorCode.MissingPackage,
            ErrorCode.InvalidToken,
            -> mapAuthError(errorCode, httpStatus)

            ErrorCode.NotFound -> PlayerError.ParseError(name = errorCode.message)

            ErrorCode.AfterPlayableWindow -> PlayerError.ValidationError(name = errorCode.message)

            ErrorCode.BeforePlayableWindow -> PlayerError.PlaybackError(name = errorCode.message)

            ErrorCode.ConcurrentStreams -> PlayerError.TimeoutError(name = errorCode.message)

            ErrorCode.OutsidePlayableWindow -> PlayerError.DrmError(name = errorCode.message)

            ErrorCode.Geoblocked -> PlayerError.ServerError(name = errorCode.message)

            else -> PlayerError.UnexpectedError()
        }
    }
}
