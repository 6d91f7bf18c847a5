/*
 * Turns network request details into Mux bandwidth metric fields: toHeaderTable flattens
 * multi-valued response headers into a Hashtable, setRequestType maps data and track type to a
 * request type label, and setResponseCode takes an HTTP status from known exception types. Cases
 * they don't match set null rather than a default.
 */
package com.veltavo.mux.utils

import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
import androidx.media3.exoplayer.drm.MediaDrmCallbackException
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.drm.DrmHttpException
import com.veltavo.player.drm.ProvisioningException
import com.mux.stats.sdk.core.model.BandwidthMetricData
import java.io.IOException
import java.util.Hashtable

// Formatting for non-nullable response headers
internal fun toHeaderTable(responseHeaders: Map<String, List<String>>): Hashtable<String, String> {

    if (responseHeaders.isEmpty()) {
        return Hashtable(mapOf("" to ""))
    }

    val headers = Hashtable<String, String>()

    for (key in responseHeaders.keys) {
        val value = responseHeaders[key] ?: emptyList()
        // joinToString uses its default ", " separator, so a header with values ["a", "b"] is
        // stored as "a, b".
        headers[key] = value.joinToString()
    }

    return headers
}

internal fun BandwidthMetricData.setRequestType(
    dataType: NetworkRequestDataType,
    trackType: NetworkRequestTrackType
) {
    // Only some type pairs get a label; for example MEDIA with AUDIO gives "audio", while
    // MEDIA_INITIALIZATION with SUBTITLE gives null, which is passed on unchanged.
    val mangledRequestType = when(dataType) {
        NetworkRequestDataType.MANIFEST -> "manifest"
        NetworkRequestDataType.DRM -> "encryption"
        NetworkRequestDataType.MEDIA -> when (trackType) {
            NetworkRequestTrackType.VIDEO -> "video"
            NetworkRequestTrackType.AUDIO -> "audio"
            NetworkRequestTrackType.SUBTITLE -> "subtitle"
            else -> null
        }
        NetworkRequestDataType.MEDIA_INITIALIZATION -> when(trackType) {
            NetworkRequestTrackType.VIDEO -> "video_init"
            NetworkRequestTrackType.AUDIO -> "audio_init"
            else -> null
        }
        else -> null
    }

    setRequestType(mangledRequestType)

}

fun BandwidthMetricData.setResponseCode(
    dataType: NetworkRequestDataType,
    exception: IOException?
){
    val responseCode = when(dataType) {
        NetworkRequestDataType.MANIFEST,
        NetworkRequestDataType.DRM,
        NetworkRequestDataType.MEDIA,
        NetworkRequestDataType.MEDIA_INITIALIZATION -> {
            // InvalidResponseCodeException carries the HTTP code itself; DRM failures hold it in
            // their cause instead. A null exception, or any other type, gives a null code.
            when(exception) {

                is InvalidResponseCodeException -> exception.responseCode

                is MediaDrmCallbackException -> {
                    val cause: Throwable? = exception.cause

                    when (cause) {
                        is ProvisioningException -> cause.errorContext.statusCode
                        is DrmHttpException -> cause.statusCode
                        else -> null
                    }
                }
                else -> null
            }
        }
        else -> null
    }

    setRequestResponseCode(responseCode)

}
