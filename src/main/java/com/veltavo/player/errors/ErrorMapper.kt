/*
 * Turns a media3 PlaybackException, or a resolver failure, into one of the SDK's PlayerError codes
 * and wraps the playback case in a PlayerEvent.ErrorEvent. createPlayerError passes the
 * exception's cause to mapThrowable, which checks the cause type and hands off to helpers for DRM,
 * crypto, codec, decoder initialisation, runtime and network errors. If mapThrowable returns one
 * of three generic results, the media3 errorCode gets a second try in mapFallbackErrorCode. The
 * DRM, crypto, fallback, describer and resolver steps are called through the function-typed vals
 * near the end of the file. The file keeps no mutable state, only constant tables.
 */
@file:Suppress("TooManyFunctions")

package com.veltavo.player.errors

import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.ResourceBusyException
import android.os.Build
import android.system.ErrnoException
import androidx.media3.common.PlaybackException
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.Util
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.veltavo.player.common.errors.PlayerError as ApiErrorCode
import com.veltavo.player.common.errors.StreamOverMobileNetworkNotAllowedException
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.utils.MediaCodecErrors
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.drm.DrmHttpException
import com.veltavo.player.drm.DrmRenewalCanceledException
import com.veltavo.player.drm.ProvisioningException
import com.veltavo.player.utils.log.PsdkLogger
import java.io.EOFException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLProtocolException

// Responsible for mapping exceptions to specific errors

// region mapError
internal fun createPlayerError(
    exception: PlaybackException,
    loadErrorEvent: LoadEvent.LoadErrorEvent?
): PlayerEvent.ErrorEvent {
    // The whole throwable is logged before mapping, so the original chain is kept even when the
    // mapped code is generic.
    PsdkLogger.debugThrowable(exception)
    // The mapping uses the cause, not the PlaybackException itself. A null cause falls to
    // mapThrowable's else branch and gives DecoderUnsupported, which then goes to the fallback
    // step. The variable is a var because that step may replace it.
    var error =
        mapThrowable(
            cause = exception.cause,
            loadErrorEvent = loadErrorEvent
        )
    // Only these three generic results are refined by the platform code, and any more specific
    // result is kept. DecoderUnsupported is matched by type, while the other two are matched by
    // equality.
    if (error is PlayerError.CodecError.DecoderUnsupported ||
        error == PlayerError.DataSourceError.DataSourceOther ||
        error == PlayerError.HttpError.HttpUnexpected
    ) {
        // If exception.errorCode is not in the fallback table, mapFallbackErrorCode returns the
        // error passed in, so the generic result stays as it was.
        error = fallbackErrorMapper(exception.errorCode, error)
    }
    // The event carries both the SDK code (error.errorCode) and the raw media3 code
    // (platformCode). The classification is worked out separately from the raw exception and the
    // load event, not from the mapped error.
    val errorEvent =
        PlayerEvent.ErrorEvent(
            errorCode = error.errorCode,
            exception = exception,
            platformCode = exception.errorCode,
            httpContext = error.httpErrorContext,
            stackTrace = exception.stackTraceToString(),
            errorMessage = exceptionDescriber.invoke(exception),
            classification = PlaybackErrorClassifier.classifyPlaybackError(exception, loadErrorEvent)
        )
    return errorEvent
}

/**
 * Builds one diagnostic line in the form "Class: message (ERROR_NAME) cause (CauseClass):
 * causeMessage". The bracketed error name is added only for a PlaybackException.
 */
internal fun describeException(exception: Exception): String {
    var message: String = "${exception::class.simpleName}: ${exception.message}"
    if (exception is PlaybackException) {
        message += " (${PlaybackException.getErrorCodeName(exception.errorCode)})"
    }
    // With no cause, both safe calls give null, which the string template writes out as the text
    // "null".
    message += " cause (${exception.cause?.let { it::class.simpleName }}): ${exception.cause?.message}"
    return message
}

/**
 * Adds an offset for the kind of request to a base network code: MANIFEST adds 0, MEDIA adds 100,
 * and any other type or a null type adds 200. For example, base 30201 becomes 30201 for a
 * manifest, 30301 for media and 30401 when no load event was known.
 */
internal fun buildNetworkError(
    errorCode: Int,
    type: NetworkRequestDataType?
): PlayerError.DataSourceError.DataSourceFailure =
    when (type) {
        NetworkRequestDataType.MANIFEST -> PlayerError.DataSourceError.DataSourceFailure(errorCode)
        NetworkRequestDataType.MEDIA -> PlayerError.DataSourceError.DataSourceFailure(errorCode + 100)
        else -> PlayerError.DataSourceError.DataSourceFailure(errorCode + 200)
    }

/**
 * Maps a DRM diagnostic code in the negative range to an HttpError. The listed codes run from
 * -2000 to -2039. Any other code from -2999 to -2500 gives VendorError, because `until` leaves out
 * -2499. All other values, including positive ones, give HttpUnexpected, the same result as -2000.
 */
internal fun mapDrmErrorCode(errorCode: Int): PlayerError.HttpError =
    when (errorCode) {
        -2000 -> PlayerError.HttpError.HttpUnexpected
        -2001 -> PlayerError.HttpError.NoKey
        -2002 -> PlayerError.HttpError.HttpNoNetwork
        -2010 -> PlayerError.HttpError.HttpIncomplete
        -2011 -> PlayerError.HttpError.InsufficientOutputProtection
        -2003 -> PlayerError.HttpError.SessionNotOpened
        -2012 -> PlayerError.HttpError.InsufficientSecurity
        -2013 -> PlayerError.HttpError.FrameTooLarge
        -2015 -> PlayerError.HttpError.LostState
        -2017 -> PlayerError.HttpError.CertificateMalformed
        -2018 -> PlayerError.HttpError.CertificateMissing
        -2019 -> PlayerError.HttpError.CryptoLibrary
        -2020 -> PlayerError.HttpError.GenericOem
        -2021 -> PlayerError.HttpError.GenericPlugin
        -2022 -> PlayerError.HttpError.InitData
        -2023 -> PlayerError.HttpError.KeyNotLoaded
        -2024 -> PlayerError.HttpError.LicenseParse
        -2025 -> PlayerError.HttpError.LicensePolicy
        -2026 -> PlayerError.HttpError.LicenseRelease
        -2027 -> PlayerError.HttpError.LicenseRequestRejected
        -2028 -> PlayerError.HttpError.LicenseRestore
        -2029 -> PlayerError.HttpError.LicenseState
        -2030 -> PlayerError.HttpError.MediaFramework
        -2031 -> PlayerError.HttpError.ProvisioningCertificate
        -2032 -> PlayerError.HttpError.ProvisioningConfig
        -2033 -> PlayerError.HttpError.ProvisioningParse
        -2034 -> PlayerError.HttpError.ProvisioningRequestRejected
        -2035 -> PlayerError.HttpError.ProvisioningRetry
        -2014 -> PlayerError.HttpError.HttpServiceUnavailable
        -2036 -> PlayerError.HttpError.SecureStopRelease
        -2037 -> PlayerError.HttpError.StorageRead
        -2038 -> PlayerError.HttpError.StorageWrite
        -2039 -> PlayerError.HttpError.ZeroSubsamples
        -2004 -> PlayerError.HttpError.DecryptUnitNotInitialized
        -2005 -> PlayerError.HttpError.DecryptFailure
        -2006 -> PlayerError.HttpError.HttpForbidden
        -2007 -> PlayerError.HttpError.TamperDetected
        -2008 -> PlayerError.HttpError.HttpTlsHandshake
        -2009 -> PlayerError.HttpError.HttpCertificateError
        -2016 -> PlayerError.HttpError.HttpProxyError
        in -2999 until -2499 -> PlayerError.HttpError.VendorError
        else -> PlayerError.HttpError.HttpUnexpected
    }

/**
 * Maps the non-negative DRM codes 0 to 33 used on API 31 and above. Only this table gives
 * HttpKeyExpired (code 6). Code 0 and any value outside 0 to 33, including negative codes, give
 * HttpUnexpected.
 */
internal fun mapDrmErrorCodeApi31(errorCode: Int): PlayerError.HttpError =
    when (errorCode) {
        0 -> PlayerError.HttpError.HttpUnexpected
        1 -> PlayerError.HttpError.NoKey
        2 -> PlayerError.HttpError.HttpNoNetwork
        3 -> PlayerError.HttpError.HttpIncomplete
        4 -> PlayerError.HttpError.InsufficientOutputProtection
        5 -> PlayerError.HttpError.SessionNotOpened
        6 -> PlayerError.HttpError.HttpKeyExpired
        7 -> PlayerError.HttpError.InsufficientSecurity
        8 -> PlayerError.HttpError.FrameTooLarge
        9 -> PlayerError.HttpError.LostState
        10 -> PlayerError.HttpError.CertificateMalformed
        11 -> PlayerError.HttpError.CertificateMissing
        12 -> PlayerError.HttpError.CryptoLibrary
        13 -> PlayerError.HttpError.GenericOem
        14 -> PlayerError.HttpError.GenericPlugin
        15 -> PlayerError.HttpError.InitData
        16 -> PlayerError.HttpError.KeyNotLoaded
        17 -> PlayerError.HttpError.LicenseParse
        18 -> PlayerError.HttpError.LicensePolicy
        19 -> PlayerError.HttpError.LicenseRelease
        20 -> PlayerError.HttpError.LicenseRequestRejected
        21 -> PlayerError.HttpError.LicenseRestore
        22 -> PlayerError.HttpError.LicenseState
        23 -> PlayerError.HttpError.MediaFramework
        24 -> PlayerError.HttpError.ProvisioningCertificate
        25 -> PlayerError.HttpError.ProvisioningConfig
        26 -> PlayerError.HttpError.ProvisioningParse
        27 -> PlayerError.HttpError.ProvisioningRequestRejected
        28 -> PlayerError.HttpError.ProvisioningRetry
        29 -> PlayerError.HttpError.HttpServiceUnavailable
        30 -> PlayerError.HttpError.SecureStopRelease
        31 -> PlayerError.HttpError.StorageRead
        32 -> PlayerError.HttpError.StorageWrite
        33 -> PlayerError.HttpError.ZeroSubsamples
        else -> PlayerError.HttpError.HttpUnexpected
    }

/**
 * On API 31 (S) and above, codes 13, 14, 17, 23 and 33 are recognised on top of 1 to 9. Below S
 * only 1 to 9 are mapped. For example, code 13 gives GenericOem on API 31 but HttpUnexpected on
 * API 30. A null exception has a null errorCode and gives HttpUnexpected.
 */
internal fun mapCryptoException(cryptoException: MediaCodec.CryptoException?): PlayerError.HttpError =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        when (cryptoException?.errorCode) {
            1 -> PlayerError.HttpError.NoKey
            2 -> PlayerError.HttpError.HttpNoNetwork
            3 -> PlayerError.HttpError.HttpIncomplete
            4 -> PlayerError.HttpError.InsufficientOutputProtection
            5 -> PlayerError.HttpError.SessionNotOpened
            6 -> PlayerError.HttpError.HttpKeyExpired
            7 -> PlayerError.HttpError.InsufficientSecurity
            8 -> PlayerError.HttpError.FrameTooLarge
            9 -> PlayerError.HttpError.LostState
            13 -> PlayerError.HttpError.GenericOem
            14 -> PlayerError.HttpError.GenericPlugin
            17 -> PlayerError.HttpError.LicenseParse
            23 -> PlayerError.HttpError.MediaFramework
            33 -> PlayerError.HttpError.ZeroSubsamples
            else -> PlayerError.HttpError.HttpUnexpected
        }
    } else {
        when (cryptoException?.errorCode) {
            1 -> PlayerError.HttpError.NoKey
            2 -> PlayerError.HttpError.HttpNoNetwork
            3 -> PlayerError.HttpError.HttpIncomplete
            4 -> PlayerError.HttpError.InsufficientOutputProtection
            5 -> PlayerError.HttpError.SessionNotOpened
            6 -> PlayerError.HttpError.HttpKeyExpired
            7 -> PlayerError.HttpError.InsufficientSecurity
            8 -> PlayerError.HttpError.FrameTooLarge
            9 -> PlayerError.HttpError.LostState
            else -> PlayerError.HttpError.HttpUnexpected
        }
    }

/**
 * The branches are checked in order. A socket timeout or unknown host two levels down wins first
 * and gives HttpInvalidManifest, even if the cause is a MediaDrmCallbackException. A null
 * exception has a null cause, fails every type check and ends as HttpUnexpected.
 */
internal fun mapDrmException(exception: DrmSession.DrmSessionException?): PlayerError.HttpError {
    // This local value is the same number as DRM_GENERIC_ERROR_CODE, so a license failure reached
    // here and one reached through the fallback table report the same code.
    val DEFAULT_DRM_ERROR_CODE = 40042
    val cause = exception?.cause
    return when {
        isNetworkTimeoutOrUnknownHost(exception) -> {
            PlayerError.HttpError.HttpInvalidManifest
        }
        cause is MediaDrm.MediaDrmStateException -> {
            // Media3's Util pulls the numeric code out of the diagnostic info string of the
            // MediaDrm state exception.
            val errorCode = Util.getErrorCodeFromPlatformDiagnosticsInfo(cause.diagnosticInfo)
            // On API 31 and above the 0 to 33 table is tried first, so a negative diagnostic code
            // returns HttpUnexpected there.
            val result =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mapDrmErrorCodeApi31(errorCode)
                } else {
                    mapDrmErrorCode(errorCode)
                }
            // Retrying with the negative-range table makes negative codes still map on API 31 and
            // above. For example, -2001 gives HttpUnexpected from the API 31 table, then NoKey
            // here. Below S this repeats the same lookup and gives the same result.
            if (result is PlayerError.HttpError.HttpUnexpected) {
                mapDrmErrorCode(errorCode) // Fallback to generic DRM range
            } else {
                result
            }
        }
        cause is MediaDrmCallbackException -> {
            val drmCause = cause.cause
            // The inner cause of the callback exception decides the code. A DrmHttpException gives
            // HttpLicense with 43000 plus the HTTP status (403 becomes 43403) and keeps its
            // context. A canceled renewal gives HttpGatewayTimeout. A ProvisioningException gives
            // 40031 with its context. Anything else gives 40042 with no context.
            when (drmCause) {
                is DrmHttpException ->
                    PlayerError.HttpError.HttpLicense(
                        drmCause.errorContext.statusCode + 43000,
                        drmCause.errorContext
                    )
                is DrmRenewalCanceledException -> PlayerError.HttpError.HttpGatewayTimeout
                is ProvisioningException -> PlayerError.HttpError.HttpProvisioning(40031, drmCause.errorContext)
                else -> PlayerError.HttpError.HttpLicense(DEFAULT_DRM_ERROR_CODE)
            }
        }
        else -> {
            when {
                // The SDK_INT check runs first and short-circuits, so the `is` test on
                // MediaDrmResetException, which arrived in API 23, is never reached on older
                // devices.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && cause is MediaDrmResetException -> {
                    PlayerError.HttpError.HttpRetryExhausted
                }
                // The same guard applies to MediaDrm.SessionException, which arrived in API 29
                // (Q).
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cause is MediaDrm.SessionException -> {
                    PlayerError.HttpError.HttpServiceUnavailable
                }
                // The remaining platform and media3 DRM exceptions need no version guard and each
                // map to a fixed HttpError.
                cause is ResourceBusyException -> PlayerError.HttpError.HttpIncomplete
                cause is NotProvisionedException -> PlayerError.HttpError.HttpTlsHandshake
                cause is DeniedByServerException -> PlayerError.HttpError.HttpCertificateError
                cause is UnsupportedDrmException -> PlayerError.HttpError.HttpKeyExpired
                cause is DefaultDrmSessionManager.MissingSchemeDataException -> PlayerError.HttpError.HttpForbidden
                else -> PlayerError.HttpError.HttpUnexpected
            }
        }
    }
}

/**
 * check the exception to determine if it is a network timeout or unknown host.
 */
internal fun isNetworkTimeoutOrUnknownHost(exception: DrmSession.DrmSessionException?): Boolean {
    // Only the cause and its own cause are checked, so a timeout or unknown host nested three or
    // more levels deep is not detected. A null exception gives false.
    val cause = exception?.cause
    val nestedCause = cause?.cause

    return cause is SocketTimeoutException ||
        nestedCause is SocketTimeoutException ||
        cause is UnknownHostException ||
        nestedCause is UnknownHostException
}

/**
 * Searches the full stack trace text, which includes messages and the cause chain, for the reason
 * strings in MediaCodecErrors.errors.
 */
internal fun mapCodecException(error: MediaCodec.CodecException): PlayerError.CodecError {
    val errorText = error.stackTraceToString()
    // check if it is a media codec 2 one
    val errorCode =
        MediaCodecErrors.errors.firstOrNull {
            // The first entry in list order whose reason text appears wins, so entry order
            // decides ties.
            errorText.contains(it.errorReason)
        }

    // if it is a media codec 2 one, map it as a media codec 2 failure
    return if (errorCode != null) {
        // The reported code is the one stored in the matching table entry. When no entry matches,
        // the result is always CodecSecureFailure.
        PlayerError.CodecError.MediaCodec(errorCode.errorCode)
    } else {
        PlayerError.CodecError.CodecSecureFailure
    }
}

/**
 * The branches are checked top to bottom, so a subclass must come before its superclass.
 * SocketTimeoutException comes before SocketException, and InvalidResponseCodeException before
 * HttpDataSourceException. MediaCodec.CodecException comes before IllegalStateException, and
 * IllegalStateException and IllegalArgumentException come before RuntimeException. Moving any of
 * these would change the mapping. A null cause reaches the final else.
 */
internal fun mapThrowable(
    cause: Throwable?,
    loadErrorEvent: LoadEvent.LoadErrorEvent?
): PlayerError {
    // With no load event the data type is null, so every network code built below gets the +200
    // offset.
    val type = loadErrorEvent?.dataType
    return when (cause) {
        // DRM
        is DrmSession.DrmSessionException -> {
            // DRM session failures go through the drmErrorMapper reference to mapDrmException.
            drmErrorMapper.invoke(cause)
        }
        is MediaCodec.CryptoException -> {
            cryptoErrorMapper.invoke(cause)
        }
        is SocketTimeoutException -> {
            PlayerError.DataSourceError.DataSourceInvalidRange
        }
        is SocketException -> {
            PlayerError.DataSourceError.DataSourceIllegalState
        }
        // we hit an invalid response code. We need to handle the response code
        is HttpDataSource.InvalidResponseCodeException -> {
            // Use 31000 additive base for HTTP status errors
            val errorCode = 31000 + cause.responseCode
            // The code is 31000 plus the HTTP status, for example 404 becomes 31404. The response
            // bytes are decoded as UTF-8 into the context, and a missing URI is stored as an empty
            // string.
            PlayerError.DataSourceError.NetworkResponse(
                errorCode,
                HTTPErrorContext(
                    statusCode = cause.responseCode,
                    url = cause.dataSpec.uri?.toString() ?: "",
                    httpResponseBody = String(cause.responseBody, Charsets.UTF_8)
                )
            )
        }
        // now we hit an HttpDataSourceException, which has actual underlying causes we can handle
        is HttpDataSource.HttpDataSourceException -> {
            // The inner cause picks the base code. ConnectException and NoRouteToHostException are
            // subclasses of SocketException, so they must be checked before the SocketException
            // branch (30203). Otherwise they would never reach their own codes.
            when (cause.cause) {
                is ProtocolException -> buildNetworkError(30200, type)
                is UnknownHostException -> buildNetworkError(30201, type)
                is SocketTimeoutException -> buildNetworkError(30202, type)
                is ConnectException -> buildNetworkError(30204, type)
                is NoRouteToHostException -> buildNetworkError(30205, type)
                is SocketException -> buildNetworkError(30203, type)
                is SSLHandshakeException -> {
                    // This looks inside the SSLHandshakeException for its cause. A certificate
                    // path failure there gives base 30207 and any other handshake failure gives
                    // 30206. For example, a media request with a path failure becomes 30307.
                    val sslCause = cause.cause?.cause
                    if (sslCause is CertPathValidatorException) {
                        buildNetworkError(30207, type)
                    } else {
                        buildNetworkError(30206, type)
                    }
                }
                is SSLProtocolException -> buildNetworkError(30208, type)
                else -> buildNetworkError(30250, type)
            }
        }
        is CertPathValidatorException -> {
            // These SSL and certificate exceptions reach here only when they are the direct cause
            // and not wrapped in an HttpDataSourceException. They map to fixed data-source codes.
            PlayerError.DataSourceError.DataSourceEndOfInput
        }
        is SSLHandshakeException -> {
            PlayerError.DataSourceError.DataSourceUnknown
        }
        is ErrnoException -> {
            PlayerError.CodecError.CodecBufferFailure
        }
        is MediaCodec.CodecException -> {
            // Codec exceptions are told apart by the reason text in their stack trace, through
            // mapCodecException.
            mapCodecException(cause)
        }
        is androidx.media3.exoplayer.video.MediaCodecVideoDecoderException -> PlayerError.CodecError.SurfaceLost

        is DecoderFailureException -> PlayerError.CodecError.AudioSinkFailure
        is MediaCodecRenderer.DecoderInitializationException -> mapDecoderInitException(cause)
        is IllegalStateException -> PlayerError.CodecError.CodecStartFailure
        is IllegalArgumentException -> PlayerError.CodecError.CodecCreateFailure
        is AudioSink.InitializationException -> PlayerError.CodecError.CodecInitFailure
        is OutOfMemoryError -> PlayerError.CodecError.CodecInputFailure
        is RuntimeException -> mapRuntimeException(cause)

        is EOFException -> PlayerError.CodecError.CodecFormatError

        // final default
        else -> PlayerError.CodecError.DecoderUnsupported
    }
}

/**
 * The result depends only on the decoder's MIME type: audio gives AudioSinkWriteFailure, video
 * gives SurfaceReleased, and any other type gives AudioTrackWrite.
 */
internal fun mapDecoderInitException(decoderException: MediaCodecRenderer.DecoderInitializationException): PlayerError.CodecError =
    when {
        MimeTypes.isAudio(decoderException.mimeType) -> PlayerError.CodecError.AudioSinkWriteFailure
        MimeTypes.isVideo(decoderException.mimeType) -> PlayerError.CodecError.SurfaceReleased
        else -> PlayerError.CodecError.AudioTrackWrite
    }

/**
 * The stack trace text, including nested causes, is searched for the class name GaiException. A
 * match gives a data-source error. Otherwise the result is DecoderUnsupported, which
 * createPlayerError then refines with the fallback table.
 */
internal fun mapRuntimeException(exception: RuntimeException) =
    if (exception.stackTraceToString().contains("GaiException")) {
        PlayerError.DataSourceError.DataSourceUnknown
    } else {
        PlayerError.CodecError.DecoderUnsupported
    }

/**
 * Keyed on the media3 errorCode through the constants below. Several codes share one result, for
 * example 4001 to 4003 all give AudioTrackInit, and 3001 and 3003 both give CodecConfigFailure. An
 * unmatched code returns fallbackErrorTpe unchanged, and the inferred return type is PlayerError.
 */
internal fun mapFallbackErrorCode(
    errorCode: Int,
    fallbackErrorTpe: PlayerError
) = when (errorCode) {
    DEVICE_CODEC_INIT -> PlayerError.CodecError.CodecInitFailure
    DEVICE_CODEC_DECODE -> PlayerError.CodecError.CodecDecodeFailure
    // Codec errors
    DEVICE_CODEC_SUPPORT -> PlayerError.CodecError.DecoderUnsupported
    DEVICE_CODEC_ENQUEUE -> PlayerError.CodecError.CodecQueueFailure
    DEVICE_CODEC_OUTPUT -> PlayerError.CodecError.CodecOutputFailure
    DEVICE_CODEC_RESET -> PlayerError.CodecError.CodecResetFailure
    DEVICE_CODEC_CONFIG -> PlayerError.CodecError.CodecCreateFailure

    // DataSource
    DATA_SOURCE_UNKNOWN -> PlayerError.DataSourceError.DataSourceOther
    DATA_SOURCE_CANNOT_OPEN -> PlayerError.DataSourceError.DataSourceUnknown
    DATA_SOURCE_NO_CONTENT -> PlayerError.DataSourceError.DataSourceEmpty
    DATA_SOURCE_EXPIRED -> {
        // These fixed codes follow the same 31000-plus-status style as
        // InvalidResponseCodeException but carry no HTTP context. For example, not-found gives
        // 31404 and forbidden gives 31403.
        PlayerError.DataSourceError.NetworkResponse(31415)
    }
    DATA_SOURCE_REJECTED -> {
        PlayerError.DataSourceError.NetworkResponse(31999)
    }
    DATA_SOURCE_NOT_FOUND -> {
        PlayerError.DataSourceError.NetworkResponse(31404)
    }
    DATA_SOURCE_FORBIDDEN -> {
        PlayerError.DataSourceError.NetworkResponse(31403)
    }
    DATA_SOURCE_UNAVAILABLE -> PlayerError.DataSourceError.DataSourceUnavailable
    DATA_SOURCE_CLOSED -> PlayerError.DataSourceError.DataSourceClosed

    // codec fallbacks
    DEVICE_CODEC_FLUSH_STOP -> PlayerError.CodecError.CodecConfigFailure
    DEVICE_CODEC_FLUSH -> PlayerError.CodecError.CodecFlushFailure
    DEVICE_CODEC_INVALID_STATE_STOP -> PlayerError.CodecError.CodecConfigFailure
    DEVICE_CODEC_INVALID_STATE -> PlayerError.CodecError.CodecFlushFailure
    // audio track fallbacks
    DEVICE_AUDIOTRACK_UNSUPPORTED -> PlayerError.CodecError.AudioTrackInit
    DEVICE_AUDIOTRACK_ILLEGAL_ARG -> PlayerError.CodecError.AudioTrackInit
    DEVICE_AUDIOTRACK_INIT -> PlayerError.CodecError.AudioTrackInit
    DEVICE_AUDIOTRACK_PLAY -> PlayerError.CodecError.AudioTrackPlay
    DEVICE_AUDIOTRACK_AVSYNC_PARAMS -> PlayerError.CodecError.AudioTrackPlay
    // DRM
    DRM_UNKNOWN -> PlayerError.HttpError.HttpUnexpected
    DRM_KEY_EXPIRED -> PlayerError.HttpError.HttpKeyExpired
    DRM_TLS_FAILURE -> PlayerError.HttpError.HttpTlsHandshake
    DRM_FORBIDDEN -> PlayerError.HttpError.HttpForbidden
    // This uses the same 40042 code that mapDrmException gives to an unrecognised license-callback
    // failure.
    DEVICE_DRM_LICENSE_FAILURE -> PlayerError.HttpError.HttpLicense(DRM_GENERIC_ERROR_CODE)
    DRM_PROXY_ERROR -> PlayerError.HttpError.HttpProxyError
    DRM_INVALID_MANIFEST -> PlayerError.HttpError.HttpUnexpected
    DRM_CERTIFICATE_ERROR -> PlayerError.HttpError.HttpCertificateError
    DRM_NETWORK_ERROR -> PlayerError.HttpError.HttpNoNetwork
    else -> fallbackErrorTpe
}

/**
 * These constants are the values matched against the PlaybackException errorCode in
 * mapFallbackErrorCode. Each value appears in only one branch there.
 */
private const val DEVICE_AUDIOTRACK_UNSUPPORTED = 4001
private const val DEVICE_AUDIOTRACK_ILLEGAL_ARG = 4002
private const val DEVICE_AUDIOTRACK_INIT = 4003
private const val DEVICE_AUDIOTRACK_PLAY = 4004
private const val DEVICE_AUDIOTRACK_AVSYNC_PARAMS = 4005

private const val DEVICE_CODEC_FLUSH_STOP = 3001
private const val DEVICE_CODEC_FLUSH = 3002
private const val DEVICE_CODEC_INVALID_STATE_STOP = 3003
private const val DEVICE_CODEC_INVALID_STATE = 3004

private const val DEVICE_CODEC_INIT = 5001
private const val DEVICE_CODEC_DECODE = 5002

private const val DEVICE_CODEC_SUPPORT = 1000
private const val DEVICE_CODEC_ENQUEUE = 1001
private const val DEVICE_CODEC_OUTPUT = 1002
private const val DEVICE_CODEC_RESET = 1003
private const val DEVICE_CODEC_CONFIG = 1004

private const val DATA_SOURCE_UNKNOWN = 2000
private const val DATA_SOURCE_CANNOT_OPEN = 2001
private const val DATA_SOURCE_NO_CONTENT = 2002
private const val DATA_SOURCE_EXPIRED = 2003
private const val DATA_SOURCE_REJECTED = 2004
private const val DATA_SOURCE_NOT_FOUND = 2005
private const val DATA_SOURCE_FORBIDDEN = 2006
private const val DATA_SOURCE_UNAVAILABLE = 2007
private const val DATA_SOURCE_CLOSED = 2008

private const val DEVICE_DRM_LICENSE_FAILURE = 6004

private const val DRM_FORBIDDEN = 6003
private const val DRM_KEY_EXPIRED = 6001
private const val DRM_UNKNOWN = 6000
private const val DRM_TLS_FAILURE = 6002
private const val DRM_PROXY_ERROR = 6005
private const val DRM_INVALID_MANIFEST = 6006
private const val DRM_CERTIFICATE_ERROR = 6007
private const val DRM_NETWORK_ERROR = 6008

private const val DRM_GENERIC_ERROR_CODE = 40042

/**
 * These read-only function references are the entry points that createPlayerError and mapThrowable
 * call for the DRM, crypto, fallback and description steps. The resolver mapper is exposed in the
 * same way.
 */
internal val resolverErrorMapper: (ResolverResult.Error) -> PlayerError = ::mapResolverError
internal val cryptoErrorMapper: (MediaCodec.CryptoException) -> PlayerError = ::mapCryptoException
internal val drmErrorMapper: (DrmSession.DrmSessionException) -> PlayerError = ::mapDrmException
internal val fallbackErrorMapper: (Int, PlayerError) -> PlayerError = ::mapFallbackErrorCode
internal val exceptionDescriber: (Exception) -> String = ::describeException

/**
 * A StreamOverMobileNetworkNotAllowedException is checked first and gives ThirdPartyUnavailable
 * whatever the apiErrorCode is. Otherwise the type of apiErrorCode picks a PlaybackWindowError,
 * and each one carries the resolver's HTTP error context.
 */
internal fun mapResolverError(resolverError: ResolverResult.Error): PlayerError =
    when {
        resolverError.error is StreamOverMobileNetworkNotAllowedException -> {
            PlayerError.ThirdPartyError.ThirdPartyUnavailable
        }
        else -> {
            val error = resolverError.apiErrorCode
            val context = resolverError.httpErrorContext
            when (error) {
                is ApiErrorCode.StorageError -> PlayerError.PlaybackWindowError.Login(context)
                is ApiErrorCode.ServerError -> PlayerError.PlaybackWindowError.GeoBlocked(context)
                is ApiErrorCode.ParseError -> PlayerError.PlaybackWindowError.PlaybackInfoResolutionUnavailable(context)
                is ApiErrorCode.DrmError -> PlayerError.PlaybackWindowError.OutsidePlayableWindow(context)
                is ApiErrorCode.TimeoutError -> PlayerError.PlaybackWindowError.ConcurrentStreams(context)
                is ApiErrorCode.ValidationError -> {
                    PlayerError.PlaybackWindowError.AfterPlayableWindows(
                        context
                    )
                }
                is ApiErrorCode.PlaybackError -> PlayerError.PlaybackWindowError.BeforePlayableWindows(context)
                is ApiErrorCode.AuthError -> PlayerError.PlaybackWindowError.Unknown(context)
                is ApiErrorCode.HttpError -> PlayerError.PlaybackWindowError.Unknown(context)
                is ApiErrorCode.UnexpectedError -> PlayerError.PlaybackWindowError.Unknown(context)
                // NetworkError is matched by equality instead of by type. It gives Unknown, the
                // same result as AuthError, HttpError, UnexpectedError and any type not listed.
                ApiErrorCode.NetworkError -> PlayerError.PlaybackWindowError.Unknown(context)
                else -> PlayerError.PlaybackWindowError.Unknown(context)
            }
        }
    }

// endregion
