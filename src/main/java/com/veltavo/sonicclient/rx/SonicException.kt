package com.veltavo.sonicclient.rx

import com.veltavo.sonicclient.model.SonicError
import java.io.IOException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * A failed Sonic call: an HTTP error response (with the parsed JSON:API error), a network failure,
 * or anything else.
 */
class SonicException private constructor(
    message: String?,
    val type: ErrorType,
    val throwable: Throwable?,
    val response: Response<*>?,
    val url: String?
) : RuntimeException(message, throwable) {

    enum class ErrorType { HTTP, NETWORK, UNEXPECTED }

    val timestamp: Long = System.currentTimeMillis()

    val httpStatusCode: Int = response?.code() ?: 0

    /** The raw error body of an HTTP error, read once. */
    val body: String? = response?.errorBody()?.string()

    val errorJson: JSONObject? = body?.let { runCatching { JSONObject(it) }.getOrNull() }

    private val firstError: JSONObject? = errorJson?.optJSONArray("errors")?.optJSONObject(0)

    /** The `code` of the first JSON:API error. */
    val sonicCode: String? = firstError?.optString("code")?.takeIf { it.isNotEmpty() }

    val errorCode: String? get() = sonicCode

    /** The `meta.reasonCode` of the first JSON:API error. */
    val reasonCode: String? =
        firstError?.optJSONObject("meta")?.optString("reasonCode")?.takeIf { it.isNotEmpty() }

    val sonicError: SonicError? = SonicError.fromValue(sonicCode)

    companion object {
        fun httpError(url: String?, exception: HttpException): SonicException =
            SonicException(exception.message(), ErrorType.HTTP, exception, exception.response(), url)

        fun networkError(url: String?, exception: IOException): SonicException =
            SonicException(exception.message, ErrorType.NETWORK, exception, null, url)

        fun unexpectedError(url: String?, exception: Throwable): SonicException =
            SonicException(exception.message, ErrorType.UNEXPECTED, exception, null, url)

        /** Wraps any failure of a call to [url]; a SonicException is passed on as is. */
        fun from(url: String?, error: Throwable): SonicException = when (error) {
            is SonicException -> error
            is HttpException -> httpError(url, error)
            is IOException -> networkError(url, error)
            else -> unexpectedError(url, error)
        }
    }
}
