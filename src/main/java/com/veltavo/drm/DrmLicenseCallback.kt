/*
 * Supplies ExoPlayer's DRM layer with provisioning and license responses. Provisioning is passed
 * unchanged to the injected HttpMediaDrmCallback, while key requests are posted by this class
 * through its own OkHttpClient, using a request built from DrmConfig. A network failure is wrapped
 * as a MediaDrmCallbackException caused by LicenseIOException, and a non-2xx status as one caused
 * by HttpStatusException. These are the two cause types that DrmLoadErrorPolicy inspects when it
 * decides whether to retry.
 */
package com.veltavo.drm

import android.net.Uri
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.contentmodel.DrmConfig
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallback
import com.google.android.exoplayer2.drm.MediaDrmCallbackException
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException
import java.util.UUID
import okhttp3.OkHttpClient

/**
 * Implementation of Android [MediaDrmCallback] with overridden methods from the default [HttpMediaDrmCallback]
 * implementation.
 */
class DrmLicenseCallback constructor(
    private val config: DrmConfig,
    private val httpDefaultCallback: HttpMediaDrmCallback,
    private val okHttpClient: OkHttpClient
) : MediaDrmCallback {

    /**
     * Provisioning keeps the default HTTP behaviour, so only key requests go through the custom
     * license request.
     */
    @Throws(IOException::class)
    override fun executeProvisionRequest(
        uuid: UUID,
        request: ExoMediaDrm.ProvisionRequest
    ): ByteArray = httpDefaultCallback.executeProvisionRequest(uuid, request)

    /**
     * Only the opaque request bytes are used: the request's own license server URL is ignored in
     * favour of config.licenseUrl.
     */
    @Throws(MediaDrmCallbackException::class)
    override fun executeKeyRequest(uuid: UUID, encryptedRequest: ExoMediaDrm.KeyRequest): ByteArray {
        DiscoLogger.debug("executeKeyRequest ${config.licenseUrl}")
        return postLicenseRequest(encryptedRequest.data)
    }

    private fun postLicenseRequest(body: ByteArray): ByteArray {
        val httpRequest = config.buildLicenseRequest(body)

        DiscoLogger.debug("Posting license request: size=${body.size}")

        // execute() is a blocking call, so this must run on the DRM loading thread and not on the
        // main thread.
        val licenseResponse = try {
            okHttpClient.newCall(httpRequest).execute()
        } catch (e: IOException) {
            // Network error
            throw MediaDrmCallbackException(
                DataSpec.Builder().setUri(httpRequest.url.toString()).build(),
                Uri.EMPTY,
                emptyMap(),
                /* bytesLoaded = */ 0,
                /* cause = */ LicenseIOException(e.message, e)
            )
        }

        DiscoLogger.debug("Got license response: code=${licenseResponse.code} size= ${licenseResponse.body?.contentLength()}")

        // isSuccessful covers status codes 200 through 299. A 2xx response with no body yields an
        // empty array, not an exception.
        if (licenseResponse.isSuccessful) {
            return licenseResponse.body?.bytes() ?: ByteArray(0)
        } else {
            // Wrap Http error response so it can be caught and retried upstream correctly
            throw MediaDrmCallbackException(
                DataSpec.Builder().setUri(httpRequest.url.toString()).build(),
                Uri.EMPTY,
                licenseResponse.headers.toMultimap(), // Response headers
                licenseResponse.body?.contentLength() ?: 0, // bytesLoaded
                HttpStatusException(
                    "Got license response: code=${licenseResponse.code} size= ${licenseResponse.body?.contentLength()}",
                    licenseResponse.code
                )
            )
        }
    }
}
