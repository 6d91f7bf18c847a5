/*
 * Maps any Throwable to an ErrorStatusModel for display, choosing the status code, description and
 * category by the error's type. HTTP errors keep their own status code and message. Network,
 * invalid-platform and all other errors get fixed codes and fixed English descriptions.
 */
package com.veltavo.tve.presentation.utils

import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.mappers.LunaNetworkError
import com.veltavo.tve.data.model.ErrorStatusModel
import com.veltavo.tve.data.model.InvalidPlatformError
import com.veltavo.tve.ui.components.utils.ErrorCategory
import java.net.HttpURLConnection

/**
 * Never throws and never returns null, because the else branch takes every type not listed, so
 * callers can pass any failure.
 */
fun toErrorStatus(error: Throwable): ErrorStatusModel {
    // Branches are tested in order, so a type matching several of them takes the first. A network
    // error and the fallback both report 400, so only the category tells them apart.
    return when (error) {
        is LunaHttpError -> {
            // This inner when has no else, so it compiles only while these four cases cover every
            // LunaHttpError subtype. A null message becomes an empty description.
            when (error) {
                is LunaHttpError.LunaUnauthenticatedError -> ErrorStatusModel(
                    statusCode = error.httpStatusCode,
                    description = error.message.orEmpty(),
                    category = ErrorCategory.UN_AUTHENTICATED_ERROR.value,
                )

                is LunaHttpError.LunaClientError -> ErrorStatusModel(
                    statusCode = error.httpStatusCode,
                    description = error.message.orEmpty(),
                    category = ErrorCategory.CLIENT_ERROR.value,
                )

                is LunaHttpError.LunaServerError -> ErrorStatusModel(
                    statusCode = error.httpStatusCode,
                    description = error.message.orEmpty(),
                    category = ErrorCategory.SERVER_ERROR.value,
                )

                is LunaHttpError.LunaUnexpectedHttpError -> ErrorStatusModel(
                    statusCode = error.httpStatusCode,
                    description = error.message.orEmpty(),
                    category = ErrorCategory.UNEXPECTED_HTTP_ERROR.value,
                )
            }
        }

        is LunaNetworkError -> ErrorStatusModel(
            HttpURLConnection.HTTP_BAD_REQUEST,
            description = "Internet connection error",
            category = ErrorCategory.NETWORK_ERROR.value,
        )

        is InvalidPlatformError -> ErrorStatusModel(
            101,
            "Invalid Platform Error",
            category = ErrorCategory.INVALID_PLATFORM_ERROR.value,
        )

        else -> ErrorStatusModel(
            HttpURLConnection.HTTP_BAD_REQUEST,
            description = "Technical Error",
            category = ErrorCategory.GENERAL.value,
        )
    }
}
