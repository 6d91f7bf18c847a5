package com.veltavo.drm

import android.net.Uri
import com.veltavo.videoplayer.common.contentmodel.DrmConfig
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Assigns the given DRM session manager provider to a progressive media source [ProgressiveMediaSource.Factory].
 *
 * @param drmSessionManagerProvider the DRM session manager provider to assign
 * @return the media source factory (either the original, or the new one with the assigned provider)
 */
fun ProgressiveMediaSource.Factory.withProgressiveDrmSessionManager(
    drmSessionManagerProvider: DrmSessionManagerProvider?
): ProgressiveMediaSource.Factory {
    var factory = this

    // A null provider leaves the factory untouched, so the caller always gets a usable factory
    // back and sources built from it carry no DRM provider from this call.
    drmSessionManagerProvider?.let { factory = setDrmSessionManagerProvider(it) ?: factory }

    return factory
}

/**
 * Assigns the given DRM session manager provider to a hls media source [HlsMediaSource.Factory].
 *
 * @param drmSessionManagerProvider the DRM session manager provider to assign
 * @return the media source factory (either the original, or the new one with the assigned provider)
 */
fun HlsMediaSource.Factory.withHlsDrmSessionManager(
    drmSessionManagerProvider: DrmSessionManagerProvider?
): HlsMediaSource.Factory {
    var factory = this

    // Same rule as the progressive variant: null means no DRM, and the receiver is returned as is.
    drmSessionManagerProvider?.let { factory = setDrmSessionManagerProvider(it) ?: factory }

    return factory
}

/**
 * Assigns the given DRM session manager provider to a dash media source [DashMediaSource.Factory].
 *
 * @param drmSessionManagerProvider the DRM session manager provider to assign
 * @return the media source factory (either the original, or the new one with the assigned provider)
 */
fun DashMediaSource.Factory.withDashDrmSessionManager(
    drmSessionManagerProvider: DrmSessionManagerProvider?
): DashMediaSource.Factory {
    var factory = this

    // Same rule as the progressive variant: null means no DRM, and the receiver is returned as is.
    drmSessionManagerProvider?.let { factory = setDrmSessionManagerProvider(it) ?: factory }

    return factory
}

/**
 * Utility method to create a media item and create a dash source for use with ExoPlayer
 *
 * @param uri the URI for the stream
 * @param drmSessionManagerProvider the DRM session manager provider to use with the source
 * @return the dash media source containing the uri for the stream and applicable drm configuration
 */
fun DashMediaSource.Factory.createDashMediaSource(
    uri: Uri,
    drmSessionManagerProvider: DrmSessionManagerProvider?
): DashMediaSource {
    // The media item carries only the URI; any DRM handling comes from the provider set on the
    // factory, not from the item.
    return withDashDrmSessionManager(drmSessionManagerProvider)
        .createMediaSource(MediaItem.Builder().setUri(uri).build())
}

/**
 * Utility method to create a media item and create a dash source for use with ExoPlayer
 *
 * @param uri the URI for the media item for the stream
 * @param drmSessionManagerProvider the DRM session manager provider to use for the item
 * @return the dash source containing the uri for the stream and applicable drm configuration
 */
fun DashMediaSource.Factory.createDashMediaSourceForItem(
    uri: Uri,
    drmSessionManagerProvider: DrmSessionManagerProvider?
): DashMediaSource {
    // Builds exactly the same source as createDashMediaSource; both paths must stay in step if
    // either changes.
    return withDashDrmSessionManager(drmSessionManagerProvider)
        .createMediaSource(MediaItem.Builder().setUri(uri).build())
}

/**
 * Builds a license request for the provided [body]
 */
fun DrmConfig.buildLicenseRequest(body: ByteArray): Request {
    // The body is sent as raw octet-stream bytes with the pre-authorization token as a header, and
    // the license URL from the same config is the target.
    return Request.Builder()
        .addHeader("PreAuthorization", preAuthToken)
        .post(RequestBody.create("application/octet-stream".toMediaType(), body))
        .url(licenseUrl)
        .build()
}
