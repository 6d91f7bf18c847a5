/*
 * Performs DRM license and provisioning requests for the player and reports each one as a series
 * of load events. License requests are built by the DRM config and sent synchronously through the
 * OkHttp client, while provisioning is delegated to the Media3 HTTP callback. Both paths publish a
 * started event, then either completed plus concluded or error plus concluded, all tied by one
 * load task id. Failures are rethrown as MediaDrmCallbackException whose cause names the kind of
 * failure, and renewals are refused outright when the config's expiration reason is entitlement.
 */
package com.veltavo.player.drm

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallback
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import androidx.media3.exoplayer.source.LoadEventInfo
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.Clock
import com.veltavo.player.utils.MainThreadRunner
import com.veltavo.player.utils.log.PsdkLogger
import java.io.IOException
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import okhttp3.Request
import okhttp3.Response
import okhttp3.OkHttpClient

/**
 *  [MediaDrmCallback] that executes a blocking license request built from the DRM config
 *  and publishes the resulting network events.
 */
public class PlayerMediaDrmCallback(
    private val config: StreamInfo.DrmInfo,
    private val httpDefaultCallback: HttpMediaDrmCallback,
    private val eventPublisher: EventPublisher,
    private val okHttpClient: OkHttpClient
) : MediaDrmCallback {

    /**
     * The event builders take the owning callback as a parameter because companion members have no
     * instance through which to reach eventPublisher.
     */
    companion object {
        /**
         * Lets a license error body carry fields beyond the errors array without making
         * parseLicenseError fail.
         */
        private fun JsonBuilder.configureJson() {
            ignoreUnknownKeys = true
        }

        /**
         * The same loadTaskId must be passed to the later completed, error and concluded events so
         * listeners can pair them with this start.
         */
        private fun publishRequestEvent(
            callback: PlayerMediaDrmCallback,
            startTime: Long,
            loadTaskId: Long,
            host: String?,
            url: String?
        ) {
            callback.eventPublisher.publish(
                LoadEvent.LoadStartedEvent(
                    engineTriggeredEpochTimestampMs = startTime,
                    loadTaskId = loadTaskId,
                    dataType = NetworkRequestDataType.DRM,
                    trackType = NetworkRequestTrackType.OTHER,
                    hostName = host,
                    requestUrl = url,
                    videoWidth = -1,
                    videoHeight = -1,
                    mediaStartTimeMs = C.TIME_UNSET,
                    mediaEndTimeMs = C.TIME_UNSET
                )
            )
        }

        /**
         * Ends a failed load with an error event and then a concluded event, in that order; host
         * may be null and headers empty when no response arrived.
         */
        private fun publishErrorEvents(
            callback: PlayerMediaDrmCallback,
            startTime: Long,
            traceId: String?,
            loadTaskId: Long,
            host: String?,
            headers: Map<String, List<String>>,
            error: IOException
        ) {
            callback.eventPublisher.publish(
                LoadEvent.LoadErrorEvent(
                    engineTriggeredEpochTimestampMs = startTime,
                    requestId = traceId,
                    loadTaskId = loadTaskId,
                    dataType = NetworkRequestDataType.DRM,
                    trackType = NetworkRequestTrackType.OTHER,
                    hostName = host,
                    responseHeaders = headers,
                    error = error
                )
            )
            callback.eventPublisher.publish(
                LoadEvent.LoadConcludedEvent(loadTaskId = loadTaskId)
            )
        }

        /**
         * Ends a successful load with a completed event and then a concluded event; length is the
         * size of the returned payload, 0 for an empty body.
         */
        private fun publishResponseEvents(
            callback: PlayerMediaDrmCallback,
            startTime: Long,
            traceId: String?,
            loadTaskId: Long,
            length: Long,
            headers: Map<String, List<String>>
        ) {
            callback.eventPublisher.publish(
                LoadEvent.LoadCompletedEvent(
                    engineTriggeredEpochTimestampMs = startTime,
                    requestId = traceId,
                    loadTaskId = loadTaskId,
                    bytesLoaded = length,
                    bitrate = -1,
                    responseHeaders = headers,
                    trackType = NetworkRequestTrackType.OTHER
                )
            )

            callback.eventPublisher.publish(
                LoadEvent.LoadConcludedEvent(loadTaskId = loadTaskId)
            )
        }
    }

    private val json = Json {
        configureJson()
    }

    /**
     * The uuid and the request's own license URL go unused; the URL comes from config.
     */
    override fun executeKeyRequest(uuid: UUID, encryptedRequest: ExoMediaDrm.KeyRequest): ByteArray {
        val url = config.licenseServerUrl
        // requestType 1 is MediaDrm's renewal type, so only renewals under an ENTITLEMENT
        // expiration are refused, and other request types still go out.
        return if (encryptedRequest.requestType == 1 &&
            config.expirationReason == ExpirationReason.ENTITLEMENT
        ) {
            // No network call and no load events happen here; the DataSpec only gives the
            // exception a uri, with empty headers and 0 bytes loaded.
            val dataSpec = DataSpec.Builder().setUri(url).build()
            throw MediaDrmCallbackException(
                dataSpec,
                dataSpec.uri,
                emptyMap(),
                0,
                DrmRenewalCanceledException()
            )
        } else {
            PsdkLogger.debug("executeKeyRequest $url")
            // Only the opaque request bytes are passed on; the config builds the URL, headers and
            // body around them.
            executeLicenseRequest(encryptedRequest.data)
        }
    }

    /**
     * Only MediaDrmCallbackException becomes an error event; any other exception passes through
     * with just the started event published.
     */
    override fun executeProvisionRequest(uuid: UUID, request: ExoMediaDrm.ProvisionRequest): ByteArray {
        val loadTaskId = LoadEventInfo.getNewId()
        return try {
            // The host is null when defaultUrl has none and is used only for the event.
            publishRequest(loadTaskId, Uri.parse(request.defaultUrl).host, request.defaultUrl)
            httpDefaultCallback.executeProvisionRequest(uuid, request).also {
                // The default callback exposes no headers or trace id, so null and an empty map
                // are published.
                publishResponse(null, loadTaskId, it.size.toLong(), emptyMap())
            }
        } catch (error: MediaDrmCallbackException) {
            // The wrapped exception, not the original, is both published and thrown, so listeners
            // and callers see the same ProvisioningException cause.
            val wrapError = wrapProvisionError(error)
            publishError(null, loadTaskId, Uri.parse(request.defaultUrl).host, wrapError, error.responseHeaders)
            throw wrapError
        }
    }

    /**
     * Returns a DeviceRevokedException only for a 400 response whose JSON body is like
     * {"errors":[{"code":"device_revoked"}]}; any other status, a null body, a body without that
     * code, or one that fails to parse gives null.
     */
    internal fun parseLicenseError(message: String?, context: HTTPErrorContext): DeviceRevokedException? {
        val responseBody = context.responseBody ?: return null

        if (context.statusCode == 400) {
            try {
                // Returns on the first device_revoked entry, so later entries are not examined.
                json.decodeFromString(DrmLicenseResponse.serializer(), responseBody).errors.forEach {
                    if (it.code == "device_revoked") {
                        return DeviceRevokedException(message, context)
                    }
                }
            } catch (exception: Exception) {
                PsdkLogger.errorTaggedThrowableMessage(
                    "PlayerMediaDrmCallback",
                    exception,
                    "Failed to parse 400 status drm license request body."
                )
            }
        }
        return null
    }

    /**
     * Example: an InvalidResponseCodeException cause with responseCode 403 gives code 403. The
     * dataSpec, redirect uri, headers and bytes loaded are copied over, so only the cause changes.
     */
    internal fun wrapProvisionError(error: MediaDrmCallbackException): MediaDrmCallbackException {
        // The status code is taken from the cause when it is an androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException,
        // otherwise -1 marks it as unknown.
        val code = if (error.cause is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException) {
            (error.cause as androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException).responseCode
        } else {
            -1
        }
        val msg = "Got provisioning response: code=" + code + "}"
        // Only the code and URL go into the context here; no response body is attached.
        val httpErrorContext = HTTPErrorContext(code, error.uriAfterRedirects.toString())
        return MediaDrmCallbackException(
            error.dataSpec,
            error.uriAfterRedirects,
            error.responseHeaders,
            error.bytesLoaded,
            ProvisioningException(error, msg, httpErrorContext)
        )
    }

    /**
     * msg reads contentLength before string() drains the body; when the server declares no length,
     * OkHttp reports -1.
     */
    private fun buildLicenseError(request: Request, response: Response) : DrmHttpException {
        val msg = "Got license response: code=" + response.code + " size= " + response.body?.contentLength()
        val httpErrorContext = HTTPErrorContext(response.code, request.url.toString(), response.body?.string())
        // Falls back to a plain DrmHttpException, whose statusCode DrmLicenseRetryPolicy checks
        // for 503 or 504.
        return parseLicenseError(msg, httpErrorContext) ?: DrmHttpException(msg, httpErrorContext)
    }

    /**
     * Each error entry must have a code; an entry without one makes decoding throw, which
     * parseLicenseError logs before returning null.
     */
    @Serializable
    data class DrmLicenseError(val code: String)

    @Serializable
    data class DrmLicenseResponse(val errors: List<DrmLicenseError>)

    /**
     * The clock is read on the calling thread before the hand-off, so the event time marks when
     * the response arrived, not when the main-thread block runs.
     */
    private fun publishResponse(traceId: String?, loadTaskId: Long, length: Long, headers: Map<String, List<String>>) {
        val time = Clock.now()
        MainThreadRunner.runNow {
            publishResponseEvents(this, time, traceId, loadTaskId, length, headers)
        }
    }

    /**
     * Follows the same timing rule as publishResponse; host defaults to null and headers to empty
     * for failures with no response.
     */
    private fun publishError(traceId: String?, loadTaskId: Long, host: String? = null, error: IOException, headers: Map<String, List<String>> = emptyMap()) {
        val time = Clock.now()
        MainThreadRunner.runNow {
            publishErrorEvents(this, time, traceId, loadTaskId, host, headers, error)
        }
    }

    /**
     * The timestamp taken here marks the start, before the OkHttp call or the provisioning call
     * begins.
     */
    private fun publishRequest(loadTaskId: Long, host: String?, url: String?) {
        val time = Clock.now()
        MainThreadRunner.runNow {
            publishRequestEvent(this, time, loadTaskId, host, url)
        }
    }

    /**
     * Runs synchronously: execute() blocks the calling thread, and the body is read later in this
     * method.
     */
    private fun executeLicenseRequest(message: ByteArray): ByteArray {
        val request = config.buildLicenseRequest(message)
        PsdkLogger.debug("Posting license request: size=" + message.size)
        val loadTaskId = LoadEventInfo.getNewId()

        // Only transport failures such as a refused connection or a timeout reach this catch; an
        // HTTP error status still returns a Response and is handled below.
        val response = try {
            publishRequest(loadTaskId, request.url.host, request.url.toString())
            okHttpClient.newCall(request).execute()
        } catch (exception: IOException) {
            // Nothing was received, so the cause is a DrmNetworkException with Uri.EMPTY, no
            // headers, 0 bytes and no trace id.
            val httpDataSourceException = MediaDrmCallbackException(
                DataSpec.Builder().setUri(request.url.toString()).build(),
                Uri.EMPTY,
                emptyMap(),
                0,
                DrmNetworkException(exception.message, exception)
            )
            publishError(null, loadTaskId, request.url.host, httpDataSourceException)
            throw httpDataSourceException
        }

        PsdkLogger.debug("Got license response: code=" + response.code + " size= " + response.body?.contentLength())

        // Any non-success status is thrown as MediaDrmCallbackException carrying the headers and declared length;
        // buildLicenseError consumes the body.
        if (!response.isSuccessful) {
            // Arguments are evaluated in order, so contentLength is read before buildLicenseError
            // drains the body.
            val httpDataSourceException = MediaDrmCallbackException(
                DataSpec.Builder().setUri(request.url.toString()).build(),
                Uri.EMPTY,
                response.headers.toMultimap(),
                response.body?.contentLength() ?: 0L,
                buildLicenseError(request, response)
            )
            // traceparent takes precedence over x-b3-traceid; if neither header is present the
            // trace id is null.
            val traceId = response.headers.get("traceparent") ?: response.headers.get("x-b3-traceid")

            publishError(traceId, loadTaskId, request.url.host, httpDataSourceException, response.headers.toMultimap())

            throw httpDataSourceException
        }

        // A null body yields an empty array, and 0 is then published as the loaded size.
        return (response.body?.bytes() ?: ByteArray(0)).also {
            val traceId = response.headers.get("traceparent") ?: response.headers.get("x-b3-traceid")

            publishResponse(traceId, loadTaskId, it.size.toLong(), response.headers.toMultimap())
        }
    }
}
