/*
 * Turns a player error event plus its resolver failure into an ErrorClassification, or null when
 * classification is disabled in feature config. One event code gets a preset result, and most
 * mapped codes go straight to the factory along with the resolver's API error name. For mapped
 * code 1000999, a builder tagged PIR passes through up to three steps in a fixed order. Each step
 * returns null once it has set an error code, which skips the later steps.
 */
package com.veltavo.player.errors

import com.veltavo.player.common.errors.ErrorCodeMapper
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorCategory
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorClassificationFactory
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorCode
import com.veltavo.player.featureconfig.FeatureConfigProvider
import java.net.ConnectException
import java.net.MalformedURLException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLProtocolException

object ResolverErrorClassifier {

    fun classifyError(
        errorEvent: PlayerEvent.ErrorEvent,
        resolverError: ResolverResult.Error
    ): ErrorClassification? {
        // Checked first, so a disabled flag yields null even for the preset event code.
        if (!FeatureConfigProvider.getErrorClassification().classificationEnabled) {
            return null
        }

        when (errorEvent.errorCode) {
            39998 -> {
                return ErrorClassificationFactory.createPresetClassification()
            }
            else -> {
                val errorCode = ErrorCodeMapper.resolveErrorCode(errorEvent)

                return if (errorCode == 1000999) {
                    val builder = ErrorClassificationBuilder().apply { addCategory(ErrorCategory.PIR) }

                    // Network cause wins over HTTP context; only if no exception maps does the
                    // HTTP status step run, and only if that is absent too is UNKNOWN applied.
                    val afterCause = applyNetworkErrorCause(builder, resolverError)

                    if (afterCause != null) {
                        val afterContext = applyHttpErrorContext(afterCause, resolverError)

                        if (afterContext != null) {
                            applyUnknownRequest(afterContext)
                        }
                    }

                    // Built even when a step returned null, because every step mutates this same
                    // builder instance.
                    builder.build()
                } else {
                    ErrorClassificationFactory.createClassification(
                        errorCode,
                        resolveApiErrorCode(resolverError)
                    )
                }
            }
        }
    }

    /**
     * Order matters: ConnectException and NoRouteToHostException extend SocketException, so they
     * must be tested before the generic socket case.
     */
    fun mapNetworkException(e: Throwable): ErrorClassificationBuilder.ErrorCode? {
        return when {
            e is SocketTimeoutException -> ErrorCode.HTTP_RESPONSE_TIMED_OUT
            e is ConnectException -> ErrorCode.HTTP_REQUEST_CONNECTION_FAILURE
            e is NoRouteToHostException -> ErrorCode.HTTP_REQUEST_ROUTING_FAILURE
            e is SocketException -> ErrorCode.HTTP_REQUEST_SOCKET_FAILURE
            e is ProtocolException -> ErrorCode.HTTP_REQUEST_PROTOCOL_FAILURE
            e is UnknownHostException -> ErrorCode.HTTP_REQUEST_DNS_FAILURE
            e is SSLProtocolException || e is SSLException -> ErrorCode.HTTP_REQUEST_SSL_FAILURE
            e is MalformedURLException -> ErrorCode.HTTP_REQUEST_MALFORMED_URL

            else -> null
        }
    }

    fun mapRequestTimeout(e: Throwable): ErrorCode? {
        // Matched by simple class name rather than by type.
        return if (e.javaClass.simpleName == "HttpRequestTimeoutException") {
            ErrorCode.HTTP_RESPONSE_TIMED_OUT
        } else {
            null
        }
    }

    fun resolveApiErrorCode(resolverError: ResolverResult.Error): String {
        val apiErrorCode = resolverError.apiErrorCode.errorName

        // Null or empty error names both become "unknown".
        return if (apiErrorCode.isNullOrEmpty()) "unknown" else apiErrorCode
    }

    fun applyNetworkErrorCause(
        builder: ErrorClassificationBuilder,
        resolverError: ResolverResult.Error,
    ): ErrorClassificationBuilder? {
        // The cause is tried before the error itself; a null error gives an empty list and no
        // code. For example, an IOException wrapping UnknownHostException yields
        // HTTP_REQUEST_DNS_FAILURE.
        val code = listOfNotNull(resolverError.error?.cause, resolverError.error)
            .firstNotNullOfOrNull { throwable ->
                mapNetworkException(throwable)
                    ?: mapRequestTimeout(throwable)
            }

        return if (code != null) {
            // Timeouts count as a response problem; every other mapped code counts as a request
            // problem.
            if (code == ErrorCode.HTTP_RESPONSE_TIMED_OUT) {
                builder.addCategory(ErrorCategory.HTTP_RESPONSE)
            } else {
                builder.addCategory(ErrorCategory.HTTP_REQUEST)
            }

            builder.setErrorCode(code)

            // Null signals the caller that a code is set and no further step should run.
            null
        } else {
            builder
        }
    }

    fun applyUnknownRequest(builder: ErrorClassificationBuilder) {
        builder.addCategory(ErrorCategory.HTTP_REQUEST)
        builder.setErrorCode(ErrorCode.UNKNOWN)
    }

    fun applyHttpErrorContext(
        builder: ErrorClassificationBuilder,
        resolverError: ResolverResult.Error,
    ): ErrorClassificationBuilder? {
        val errorContext = resolverError.httpErrorContext

        return if (errorContext != null) {
            builder.addCategory(ErrorCategory.HTTP_RESPONSE)

            // The status is stored both as a number and as text, e.g. 503 and "503".
            builder.setHttpStatus(errorContext.statusCode, errorContext.statusCode.toString())

            null
        } else {
            // Returning the builder lets the caller fall through to the UNKNOWN step.
            builder
        }
    }
}
