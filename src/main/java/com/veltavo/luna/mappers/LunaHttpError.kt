/*
 * A sealed set of HTTP failures that extend LunaError and carry the status code, URL, sonic and
 * reason codes and the raw error JSON, along with the message and cause. The four data subclasses
 * override every property and pass it up, so code holding a LunaHttpError can read all details,
 * and a when over the subclasses can be exhaustive. Because they are data classes, equals and copy
 * cover all seven fields.
 */
package com.veltavo.luna.mappers

import org.json.JSONObject

/**
 * Unlike LunaNetworkError and LunaUnexpectedError, the cause here is non-null.
 */
sealed class LunaHttpError(
    override val message: String?,
    override val throwable: Throwable,
    open val httpStatusCode: Int,
    open val url: String?,
    open val sonicCode: String?,
    open val reasonCode: String?,
    open val errorJson: JSONObject?
) : LunaError(message, throwable) {
    data class LunaClientError(
        override val message: String?,
        override val throwable: Throwable,
        override val httpStatusCode: Int,
        override val url: String?,
        override val sonicCode: String?,
        override val reasonCode: String?,
        override val errorJson: JSONObject?
    ) : LunaHttpError(
        message,
        throwable,
        httpStatusCode,
        url,
        sonicCode,
        reasonCode,
        errorJson
    )

    data class LunaServerError(
        override val message: String?,
        override val throwable: Throwable,
        override val httpStatusCode: Int,
        override val url: String?,
        override val sonicCode: String?,
        override val reasonCode: String?,
        override val errorJson: JSONObject?
    ) : LunaHttpError(
        message,
        throwable,
        httpStatusCode,
        url,
        sonicCode,
        reasonCode,
        errorJson
    )

    data class LunaUnexpectedHttpError(
        override val message: String?,
        override val throwable: Throwable,
        override val httpStatusCode: Int,
        override val url: String?,
        override val sonicCode: String?,
        override val reasonCode: String?,
        override val errorJson: JSONObject?
    ) : LunaHttpError(
        message,
        throwable,
        httpStatusCode,
        url,
        sonicCode,
        reasonCode,
        errorJson
    )

    /**
     * Defaults to 401 with null reason and JSON; LunaErrorMapper relies only on the 401 default
     * and passes every other field explicitly.
     */
    data class LunaUnauthenticatedError(
        override val message: String?,
        override val throwable: Throwable,
        override val httpStatusCode: Int = 401,
        override val url: String?,
        override val sonicCode: String?,
        override val reasonCode: String? = null,
        override val errorJson: JSONObject? = null
    ) : LunaHttpError(
        message,
        throwable,
        httpStatusCode,
        url,
        sonicCode,
        reasonCode,
        errorJson
    )
}
