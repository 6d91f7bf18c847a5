/*
 * Models player failures as a closed hierarchy. The sealed base holds a numeric errorCode and an
 * optional HTTPErrorContext. Five sealed groups (playback window, data source, third party,
 * HTTP/DRM, codec) fix each case's code in its super-constructor call. Fixed codes live in
 * singleton objects, while data classes carry a context or a caller-chosen code. Because every
 * level is sealed, a when over PlayerError or any group can be exhaustive without an else branch,
 * and adding a case makes those whens fail to compile until it is handled.
 */
package com.veltavo.player.common.utils

import com.veltavo.player.common.models.HTTPErrorContext

/**
 * Player error identified by a numeric error code, with optional HTTP context.
 */
sealed class PlayerError(open val errorCode: Int, open val httpErrorContext: HTTPErrorContext? = null) {
    /**
     * Codes here run from 10000 to 10007, with 11000 for Unknown. Every case defaults its context
     * to null, so GeoBlocked() is valid with no HTTP detail.
     */
    sealed class PlaybackWindowError(
        errorCode: Int,
        httpErrorContext: HTTPErrorContext?,
    ) :
        PlayerError(errorCode, httpErrorContext) {
        /**
         * The context goes both to the super constructor and to this override. Only the
         * constructor property takes part in data-class equality, so two GeoBlocked values with
         * equal contexts compare equal.
         */
        data class GeoBlocked(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10001, httpErrorContext)

        data class Login(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10000, httpErrorContext)

        data class PlaybackInfoResolutionUnavailable(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10002, httpErrorContext)

        data class Unknown(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(11000, httpErrorContext)

        data class OutsidePlayableWindow(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10003, httpErrorContext)

        data class ConcurrentStreams(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10004, httpErrorContext)

        data class AfterPlayableWindows(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10006, httpErrorContext)

        data class BeforePlayableWindows(override val httpErrorContext: HTTPErrorContext? = null) :
            PlaybackWindowError(10007, httpErrorContext)
    }

    /**
     * The context defaults to null, so every object case below reports httpErrorContext as null;
     * only NetworkResponse can carry one.
     */
    sealed class DataSourceError(
        errorCode: Int,
        httpErrorContext: HTTPErrorContext? = null,
    ) :
        PlayerError(errorCode, httpErrorContext) {
        /**
         * As a plain object this is a singleton, so == and is both match by identity. Its default
         * toString shows the class name and a hash, not the code.
         */
        object DataSourceOther : DataSourceError(39999)

        /**
         * The code comes from the caller and is not checked against the 3xxxx range, so
         * NetworkResponse(40004) reports 40004 even though it is a DataSourceError.
         */
        data class NetworkResponse(
            override val errorCode: Int,
            override val httpErrorContext: HTTPErrorContext? = null,
        ) :
            DataSourceError(errorCode, httpErrorContext)

        object DataSourceIllegalState : DataSourceError(30002)

        object DataSourceInvalidRange : DataSourceError(30001)

        object DataSourceEmpty : DataSourceError(30005)

        object DataSourceEndOfInput : DataSourceError(30003)

        /**
         * The private property feeds the base errorCode, which is not overridden, so errorCode
         * reads back the same number. Equals, hashCode and toString use dataSourceErrorCode, so
         * DataSourceFailure(30004) equals another DataSourceFailure(30004).
         */
        data class DataSourceFailure(
            private val dataSourceErrorCode: Int,
        ) : DataSourceError(dataSourceErrorCode)

        object DataSourceUnknown : DataSourceError(30000)

        object DataSourceUnavailable : DataSourceError(30006)

        object DataSourceClosed : DataSourceError(30007)
    }

    /**
     * No context parameter exists, so httpErrorContext is always null for these two cases.
     */
    sealed class ThirdPartyError(errorCode: Int) :
        PlayerError(errorCode) {
        object ThirdPartyUnavailable : ThirdPartyError(90000)
        object ThirdPartyFailure : ThirdPartyError(90001)
    }

    /**
     * Most cases are fixed singletons in the 4xxxx range. HttpLicense and HttpProvisioning fall
     * outside that pattern.
     */
    sealed class HttpError(errorCode: Int) :
        PlayerError(errorCode) {
        /**
         * This catch-all is fixed at 49999, outside the 40001 to 40045 band used by every other
         * fixed HTTP object below.
         */
        object HttpUnexpected : HttpError(49999)

        /**
         * HttpError passes only the code upward, leaving the base context null. The context still
         * reaches callers because httpErrorContext is open and this override answers reads made
         * through a PlayerError reference. The code is caller-supplied, so it need not fall in
         * 4xxxx.
         */
        data class HttpLicense(
            override val errorCode: Int,
            override val httpErrorContext: HTTPErrorContext? = null,
        ) : HttpError(errorCode)

        /**
         * Same override pattern as HttpLicense, but the context has no default, so every
         * construction site must pass one, even if it is null.
         */
        data class HttpProvisioning(
            override val errorCode: Int,
            override val httpErrorContext: HTTPErrorContext?,
        ) : HttpError(errorCode)

        /**
         * Objects are declared out of numeric order; the number lives only in each
         * super-constructor call, so find a code by searching for it, not by position.
         */
        object HttpSocketError : HttpError(40007)

        object HttpInvalidManifest : HttpError(40045)

        object HttpForbidden : HttpError(40006)

        object HttpTimeout : HttpError(40017)

        object HttpConnectionLost : HttpError(40018)

        object HttpServerBusy : HttpError(40019)

        object HttpBadRequest : HttpError(40005)

        object HttpNotFound : HttpError(40004)

        object HttpCertificateError : HttpError(40009)

        object HttpSslError : HttpError(40013)

        object HttpRedirectLoop : HttpError(40020)

        object HttpRateLimited : HttpError(40021)

        object HttpUnsupportedScheme : HttpError(40022)

        object HttpDownloadFailed : HttpError(40011)

        object HttpUploadFailed : HttpError(40012)

        object HttpProxyError : HttpError(40016)

        object HttpCacheMiss : HttpError(40023)

        object HttpNoNetwork : HttpError(40002)

        object HttpDnsFailure : HttpError(40024)

        object HttpAuthExpired : HttpError(40025)

        object HttpEmptyResponse : HttpError(40027)

        object HttpContentMismatch : HttpError(40026)

        object HttpGatewayTimeout : HttpError(40044)

        object HttpRangeNotSatisfiable : HttpError(40028)

        object HttpMalformedUrl : HttpError(40029)

        object HttpCookieRejected : HttpError(40030)

        object HttpOffline : HttpError(40001)

        object HttpTlsHandshake : HttpError(40008)

        object HttpChunkedError : HttpError(40031)

        object HttpDecodeError : HttpError(40032)

        object HttpIoError : HttpError(40033)

        object HttpWriteError : HttpError(40034)

        object HttpReadTimeout : HttpError(40035)

        object HttpRetryExhausted : HttpError(40041)

        object HttpIncomplete : HttpError(40010)

        object HttpServiceUnavailable : HttpError(40014)

        object HttpPartialContent : HttpError(40036)

        object HttpRequestTimeout : HttpError(40015)

        object HttpClientError : HttpError(40003)

        object HttpServerError : HttpError(40037)

        object HttpRedirect : HttpError(40038)

        object HttpKeyExpired : HttpError(40043)

        object HttpDrmResponse : HttpError(40040)

        object HttpManifestFetch : HttpError(40039)

        // DRM failures reported by MediaDrm / MediaCodec.CryptoException. Codes are 41000 plus the
        // android.media.MediaDrm.ErrorCodes value (API 31+); the pre-31 framework codes without an
        // ErrorCodes counterpart use 41100 + n, and vendor codes (-2999..-2500) share 41500.
        object NoKey : HttpError(41001)
        object InsufficientOutputProtection : HttpError(41004)
        object SessionNotOpened : HttpError(41005)
        object InsufficientSecurity : HttpError(41007)
        object FrameTooLarge : HttpError(41008)
        object LostState : HttpError(41009)
        object CertificateMalformed : HttpError(41010)
        object CertificateMissing : HttpError(41011)
        object CryptoLibrary : HttpError(41012)
        object GenericOem : HttpError(41013)
        object GenericPlugin : HttpError(41014)
        object InitData : HttpError(41015)
        object KeyNotLoaded : HttpError(41016)
        object LicenseParse : HttpError(41017)
        object LicensePolicy : HttpError(41018)
        object LicenseRelease : HttpError(41019)
        object LicenseRequestRejected : HttpError(41020)
        object LicenseRestore : HttpError(41021)
        object LicenseState : HttpError(41022)
        object MediaFramework : HttpError(41023)
        object ProvisioningCertificate : HttpError(41024)
        object ProvisioningConfig : HttpError(41025)
        object ProvisioningParse : HttpError(41026)
        object ProvisioningRequestRejected : HttpError(41027)
        object ProvisioningRetry : HttpError(41028)
        object SecureStopRelease : HttpError(41030)
        object StorageRead : HttpError(41031)
        object StorageWrite : HttpError(41032)
        object ZeroSubsamples : HttpError(41033)
        /**
         * These three follow the 41100 + n scheme described above, which gives 41104, 41105 and
         * 41107.
         */
        object DecryptUnitNotInitialized : HttpError(41104)
        object DecryptFailure : HttpError(41105)
        object TamperDetected : HttpError(41107)
        /**
         * All vendor codes collapse into this one object, so the specific vendor value is not kept
         * in errorCode.
         */
        object VendorError : HttpError(41500)
    }

    /**
     * Codes form 20000 to 20012 for the codec lifecycle, 21020 to 21050 for audio, surface and
     * secure paths, and 24000 for an unsupported decoder. No case here carries an HTTP context.
     */
    sealed class CodecError(errorCode: Int) :
        PlayerError(errorCode) {
        object CodecInitFailure : CodecError(20002)

        object CodecOutputFailure : CodecError(20005)

        object CodecSecureFailure : CodecError(21050)

        object CodecConfigFailure : CodecError(20008)

        // Grouped and typed with the codec errors
        object CodecFormatError : CodecError(20012)

        object CodecBufferFailure : CodecError(20003)

        object CodecCreateFailure : CodecError(20001)

        object CodecStartFailure : CodecError(20000)

        object CodecFlushFailure : CodecError(20007)

        /**
         * This is the only codec case whose code is not fixed here. Two instances are equal only
         * when their codes match.
         */
        data class MediaCodec(
            override val errorCode: Int,
        ) : CodecError(errorCode)

        object AudioSinkFailure : CodecError(21040)

        object AudioSinkWriteFailure : CodecError(21041)

        object AudioTrackInit : CodecError(21020)

        object AudioTrackWrite : CodecError(21022)

        object AudioTrackPlay : CodecError(21021)

        object SurfaceLost : CodecError(21030)

        object SurfaceReleased : CodecError(21031)

        object CodecInputFailure : CodecError(20004)

        object CodecQueueFailure : CodecError(20010)

        object CodecDecodeFailure : CodecError(20009)

        /**
         * 24000 stands apart from both the 20xxx and 21xxx runs, so range checks on codec codes
         * must reach this far.
         */
        object DecoderUnsupported : CodecError(24000)

        object CodecResetFailure : CodecError(20006)
    }
}
