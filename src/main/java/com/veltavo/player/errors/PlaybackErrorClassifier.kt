/*
 * Turns a media3 PlaybackException, and the load error that came with it, into an
 * ErrorClassification built with ErrorClassificationBuilder. classifyPlaybackError first checks
 * the feature flag, then adds ENGINE and follows either the DRM cause chain or the load-error
 * categories. After that, the apply* helpers run in a fixed order until one of them sets the
 * detail code or HTTP status. Each helper returns null once it has set the detail, or the builder
 * unchanged so the next helper can try, which means the first match wins.
 */
package com.veltavo.player.errors

import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.drm.DeviceRevokedException
import com.veltavo.player.drm.DrmHttpException
import com.veltavo.player.drm.DrmNetworkException
import com.veltavo.player.drm.ProvisioningException
import com.veltavo.player.errors.ErrorClassificationBuilder.ErrorCategory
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

object PlaybackErrorClassifier {

    fun applyHttpCode(
        builder: ErrorClassificationBuilder,
        code: ErrorCode?,
    ): ErrorClassificationBuilder? {
        // A null code means nothing was mapped, so the builder comes back untouched. Otherwise the
        // detail is set and null ends the chain.
        if (code != null) {
            // Only a timeout counts as a response failure; every other mapped code is a request
            // failure. For example, a timeout gives category 5 plus code 8, and a connection
            // failure gives category 4 plus code 1.
            if (code == ErrorCode.HTTP_RESPONSE_TIMED_OUT) {
                builder.addCategory(ErrorCategory.HTTP_RESPONSE)
            } else {
                builder.addCategory(ErrorCategory.HTTP_REQUEST)
            }

            builder.setErrorCode(code)

            return null
        }
        return builder
    }

    /**
     * Only the DRM path calls this, when neither the license step nor the error chain set a
     * detail. ENGINE, DRM, LICENSE then this gives 16740 and
     * "engine.drm.license.http-request.unknown".
     */
    fun applyUnknownHttpRequest(builder: ErrorClassificationBuilder) {
        builder.addCategory(ErrorCategory.HTTP_REQUEST)
        builder.setErrorCode(ErrorCode.UNKNOWN)
    }

    /**
     * The HttpDataSourceException wrapper is unwrapped only one level, so a network exception nested deeper is not
     * found.
     */
    fun mapHttpException(e: Throwable?): ErrorCode? {
        var t: Throwable? = e
        if (t is HttpDataSourceException) {
            t = t.cause
        }

        return when {
            // Order matters because ConnectException and NoRouteToHostException are subclasses of
            // SocketException. They must be checked before the SocketException branch, or they
            // would be reported as socket failures.
            t is SocketTimeoutException -> ErrorCode.HTTP_RESPONSE_TIMED_OUT
            t is ConnectException -> ErrorCode.HTTP_REQUEST_CONNECTION_FAILURE
            t is NoRouteToHostException -> ErrorCode.HTTP_REQUEST_ROUTING_FAILURE
            t is SocketException -> ErrorCode.HTTP_REQUEST_SOCKET_FAILURE
            t is ProtocolException -> ErrorCode.HTTP_REQUEST_PROTOCOL_FAILURE
            t is UnknownHostException -> ErrorCode.HTTP_REQUEST_DNS_FAILURE
            t is SSLProtocolException || t is SSLException -> ErrorCode.HTTP_REQUEST_SSL_FAILURE
            t is MalformedURLException -> ErrorCode.HTTP_REQUEST_MALFORMED_URL

            else -> null
        }
    }

    // Maps PlaybackException error codes to request failures.
    fun mapResultCode(resultCode: Int?): ErrorCode? {
        // Only these three PlaybackException codes map to a request detail; any other value, null
        // included, gives null.
        return when (resultCode) {
            2001 -> {
                ErrorCode.HTTP_REQUEST_CONNECTION_FAILURE
            }

            2002 -> {
                ErrorCode.HTTP_RESPONSE_TIMED_OUT
            }

            2007 -> {
                ErrorCode.HTTP_REQUEST_SSL_FAILURE
            }

            else -> {
                null
            }
        }
    }

    fun classifyPlaybackError(
        playbackException: PlaybackException,
        loadError: LoadEvent.LoadErrorEvent?
    ): ErrorClassification? {
        // With classification switched off, no classification is produced at all, and the error
        // has none.
        if (!FeatureConfigProvider.getErrorClassification().classificationEnabled) {
            return null
        }

        val builder = ErrorClassificationBuilder()

        builder.addCategory(ErrorCategory.ENGINE)

        // A DRM failure is expected three causes deep, as DrmSession.DrmSessionException → MediaDrmCallbackException → the license exception. If
        // that chain does not match, the load-error path runs instead.
        if (playbackException.cause is DrmSession.DrmSessionException) {
            // The DrmSessionException's cause must be a MediaDrmCallbackException, and that one's
            // cause is the license or provisioning error examined below.
            var cause = playbackException.cause?.cause

            if (cause is MediaDrmCallbackException) {
                cause = playbackException.cause?.cause?.cause

                builder.addCategory(ErrorCategory.DRM)

                // A provisioning failure is classed as a certificate error, and its own cause goes
                // on to the license and chain steps.
                if (cause is ProvisioningException) {
                    cause = cause.cause

                    builder.addCategory(ErrorCategory.CERTIFICATE)
                } else {
                    builder.addCategory(ErrorCategory.LICENSE)

                    // The network wrapper is removed one level so that the socket exception inside
                    // it can be mapped by applyThrowable.
                    if (cause is DrmNetworkException) {
                        cause = cause.cause
                    }
                }

                // A DrmHttpException with status 403 gives ENGINE, DRM, LICENSE, HTTP_RESPONSE and
                // 403, that is 1675403 and "engine.drm.license.http-response.403".
                val afterLicense = applyLicenseException(builder, cause)

                if (afterLicense != null) {
                    // No PlaybackException error code is passed here, so on this path only the
                    // throwable and InvalidResponseCodeException steps can match.
                    val afterChain = applyErrorChain(afterLicense, null, cause)

                    if (afterChain != null) {
                        applyUnknownHttpRequest(afterChain)
                    }
                }

                return builder.build()
            }
        }

        // The request type picks the categories: a manifest gives 2, media or initialization data
        // gives TRACK then VIDEO, AUDIO or UNKNOWN, and anything else gives UNKNOWN.
        if (loadError != null) {
            if (loadError.dataType == NetworkRequestDataType.MANIFEST) {
                builder.addCategory(ErrorCategory.MANIFEST)
            } else {
                if (loadError.dataType == NetworkRequestDataType.MEDIA ||
                    loadError.dataType == NetworkRequestDataType.MEDIA_INITIALIZATION
                ) {
                    builder.addCategory(ErrorCategory.TRACK)

                    if (loadError.trackType == NetworkRequestTrackType.VIDEO) {
                        builder.addCategory(ErrorCategory.VIDEO)
                    } else if (loadError.trackType == NetworkRequestTrackType.AUDIO) {
                        builder.addCategory(ErrorCategory.AUDIO)
                    } else {
                        builder.addCategory(ErrorCategory.UNKNOWN)
                    }
                } else {
                    builder.addCategory(ErrorCategory.UNKNOWN)
                }
            }

            // The result is ignored. If no step matches, no detail is added, so a manifest failure
            // with no match builds 12 and "engine.manifest".
            applyErrorChain(builder, playbackException.errorCode, playbackException.cause)
        } else {
            builder.addCategory(ErrorCategory.UNKNOWN)

            applyErrorChain(builder, playbackException.errorCode, playbackException.cause)
        }

        return builder.build()
    }

    fun applyDeviceRevoked(
        builder: ErrorClassificationBuilder,
        exception: DrmHttpException
    ): ErrorClassificationBuilder? {
        // A revoked device is reported as response code 11 instead of its HTTP status, so ENGINE,
        // DRM, LICENSE gives 167511.
        return if (exception is DeviceRevokedException) {
            builder.addCategory(ErrorCategory.HTTP_RESPONSE)

            builder.setErrorCode(ErrorCode.DRM_LICENSE_DEVICE_REVOKED)

            null
        } else {
            builder
        }
    }

    fun applyLicenseException(
        builder: ErrorClassificationBuilder,
        e: Throwable?
    ): ErrorClassificationBuilder? {
        // Any DrmHttpException ends the chain here, whether it produced the revoked code or its
        // status code.
        if (e is DrmHttpException) {
            val afterRevoked = applyDeviceRevoked(builder, e)

            if (afterRevoked != null) {
                afterRevoked.addCategory(ErrorCategory.HTTP_RESPONSE)
                afterRevoked.setHttpStatus(e.errorContext.statusCode, e.errorContext.statusCode.toString())
            }

            return null
        }
        return builder
    }

    fun applyThrowable(
        builder: ErrorClassificationBuilder,
        e: Throwable?
    ): ErrorClassificationBuilder? {
        var result: ErrorClassificationBuilder? = builder
        var code: ErrorCode?

        code = mapHttpException(e) ?: return builder

        result = applyHttpCode(builder, code)

        return if (result != null) {
            result
        } else {
            null
        }
    }

    fun applyResultCode(
        builder: ErrorClassificationBuilder,
        errorCode: Int?,
    ): ErrorClassificationBuilder? {
        val code = mapResultCode(errorCode)
        // A null or unmapped error code leaves the builder unchanged, because applyHttpCode passes
        // null codes through.
        return applyHttpCode(builder, code)
    }

    fun applyHttpResponseException(
        builder: ErrorClassificationBuilder,
        e: Throwable?
    ): ErrorClassificationBuilder? {
        // InvalidResponseCodeException's responseCode is recorded as the HTTP status, both as a number and as its text, for example 404
        // and "404".
        if (e is InvalidResponseCodeException) {
            builder.addCategory(ErrorCategory.HTTP_RESPONSE)

            builder.setHttpStatus(e.responseCode, e.responseCode.toString())

            return null
        }
        return builder
    }

    fun applyInvalidStatus(
        builder: ErrorClassificationBuilder,
        errorCode: Int?
    ): ErrorClassificationBuilder? {
        // These two PlaybackException codes are the only ones classed as response failures with a
        // fixed detail code.
        val code: ErrorCode? = when (errorCode) {
            2003 -> {
                ErrorCode.HTTP_RESPONSE_INVALID_CONTENT_TYPE
            }

            2004 -> {
                ErrorCode.HTTP_RESPONSE_INVALID_STATUS
            }

            else -> {
                null
            }
        }

        return if (code != null) {
            builder.addCategory(ErrorCategory.HTTP_RESPONSE)
            builder.setErrorCode(code)

            null
        } else {
            builder
        }
    }

    fun applyErrorChain(
        builder: ErrorClassificationBuilder,
        errorCode: Int?,
        e: Throwable?
    ): ErrorClassificationBuilder? {
        // The throwable is checked first, then InvalidResponseCodeException, then the two
        // error-code tables. A socket timeout therefore wins over any error code, and a non-null
        // result means nothing matched.
        val afterThrowable = applyThrowable(builder, e) ?: return null

        val afterResponse = applyHttpResponseException(afterThrowable, e) ?: return null

        val afterResultCode = applyResultCode(afterResponse, errorCode) ?: return null

        return applyInvalidStatus(afterResultCode, errorCode)
    }
}
