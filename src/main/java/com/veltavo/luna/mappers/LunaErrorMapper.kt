/*
 * Converts any Throwable into the LunaError hierarchy without keeping state. map returns LunaError
 * instances unchanged, hands SonicException to mapSonicError, and wraps IOException as a network
 * error and everything else as an unexpected error. mapSonicError first branches on the
 * exception's type and then, for HTTP, on the status code to pick a LunaHttpError subclass. Each
 * HTTP subclass receives the exception's url, sonicCode, reasonCode and errorJson, so callers can
 * read those details from the shared base type.
 */
package com.veltavo.luna.mappers

import com.veltavo.sonicclient.rx.SonicException
import java.io.IOException

class LunaErrorMapper {
    fun map(throwable: Throwable): LunaError {
        return when (throwable) {
            is LunaError -> {
                throwable
            }
            is SonicException -> {
                // Routing here keeps the Sonic-specific fields that the generic branches below
                // would lose.
                mapSonicError(throwable)
            }
            is IOException -> {
                LunaNetworkError(throwable.message, throwable)
            }
            else -> {
                LunaUnexpectedError(throwable.message, throwable)
            }
        }
    }

    fun mapSonicError(throwable: SonicException): LunaError {
        return when (throwable.type) {
            SonicException.ErrorType.HTTP -> {
                val httpCode = throwable.httpStatusCode

                when {
                    // 401 is tested first and left out of the client range below, so it never
                    // becomes LunaClientError; the status code itself comes from the subclass
                    // default of 401.
                    httpCode == 401 -> {
                        LunaHttpError.LunaUnauthenticatedError(
                            message = throwable.message,
                            throwable = throwable,
                            url = throwable.url,
                            sonicCode = throwable.sonicCode,
                            reasonCode = throwable.reasonCode,
                            errorJson = throwable.errorJson
                        )
                    }

                    // rangeTo is inclusive, so 404 becomes LunaClientError with httpStatusCode
                    // 404, and 499 is still a client error.
                    httpCode == 400 || httpCode in 402.rangeTo(499) -> {
                        LunaHttpError.LunaClientError(
                            throwable.message,
                            throwable,
                            httpCode,
                            throwable.url,
                            throwable.sonicCode,
                            throwable.reasonCode,
                            throwable.errorJson
                        )
                    }

                    // Example: 503 falls in 500..599 and becomes LunaServerError carrying 503.
                    httpCode in 500.rangeTo(599) -> {
                        LunaHttpError.LunaServerError(
                            throwable.message,
                            throwable,
                            httpCode,
                            throwable.url,
                            throwable.sonicCode,
                            throwable.reasonCode,
                            throwable.errorJson
                        )
                    }

                    else -> {
                        // Any other code, such as 302 or 600, lands here with its code kept.
                        LunaHttpError.LunaUnexpectedHttpError(
                            throwable.message,
                            throwable,
                            httpCode,
                            throwable.url,
                            throwable.sonicCode,
                            throwable.reasonCode,
                            throwable.errorJson
                        )
                    }
                }
            }
            SonicException.ErrorType.NETWORK -> {
                // The cause is kept only when it is an IOException; any other cause becomes null,
                // and only the message remains.
                LunaNetworkError(throwable.message, throwable.throwable as? IOException)
            }
            SonicException.ErrorType.UNEXPECTED -> {
                LunaUnexpectedError(throwable.message, throwable.throwable)
            }
        }
    }
}
