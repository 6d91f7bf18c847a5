/*
 * Models the outcome of a request to a URL. The outcome is either a status code sorted into
 * success, client error or server error, or a network error. Every kind except success carries the
 * FailureResult marker.
 */
package com.veltavo.adtech.sdk.telemetry

interface ResponseAttributes : StringAttributes {
    val result: HttpResult

    sealed interface HttpResult {

        sealed class HttpResponse : HttpResult {
            abstract val code: Int

            companion object {
                /**
                 * Codes 200 to 399 count as success, and 400 to 499 as client error. Anything else
                 * counts as server error, so 503 and also 100 both map to ServerError.
                 */
                fun create(code: Int): HttpResponse = when (code) {
                    in 200..399 -> Success(code)
                    in 400..499 -> ClientError(code)
                    else -> ServerError(code)
                }
            }
        }

        data class Success(override val code: Int) : HttpResponse()
        data class ServerError(override val code: Int) : HttpResponse(), FailureResult
        data class ClientError(override val code: Int) : HttpResponse(), FailureResult

        data class NetworkError(val throwable: Throwable?) : FailureResult

        interface FailureResult : HttpResult
    }
}
