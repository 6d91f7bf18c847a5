@file:OptIn(UnstableApi::class)

package com.veltavo.player.drm

import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.extension.isNonEmptyString
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody

fun DashMediaSource.Factory.createDashMediaSourceWithOffset(
    uri: Uri,
    drmSessionManager: DrmSessionManagerProvider?,
    liveTargetOffsetMs: Long?
): DashMediaSource {
    // Without an offset the item carries no live configuration of its own.
    val builder = MediaItem.Builder().setUri(uri)
    if (liveTargetOffsetMs != null) {
        builder.setLiveConfiguration(createLiveConfiguration(liveTargetOffsetMs))
    }
    // With a null manager the factory is used as it is.
    return withDashDrmSessionManager(drmSessionManager).createMediaSource(builder.build())
}

fun DashMediaSource.Factory.createDashMediaSource(
    uri: Uri,
    drmSessionManager: DrmSessionManagerProvider?
): DashMediaSource {
    return withDashDrmSessionManager(drmSessionManager)
        .createMediaSource(MediaItem.Builder().setUri(uri).build())
}

/**
 * This function is responsible for building a [okhttp3.Request] instance, which is used as a licensing
 * request. Aside from adding the request [okhttp3.RequestBody] and the LicensingServer, it attempts
 * to set the pre-authorization token, if it's available.
 */
fun StreamInfo.DrmInfo.buildLicenseRequest(body: ByteArray): Request = Request.Builder()
    .post(RequestBody.create("application/octet-stream".toMediaType(), body))
    .url(licenseServerUrl)
    .apply {
        // The header is added only for a non-empty token, so the empty fallback is there only to
        // satisfy the non-null header value.
        if (token.isNonEmptyString()) addHeader("PreAuthorization", token ?: "")
    }
    .build()

/**
 * Create an instance of [androidx.media3.common.MediaItem.LiveConfiguration] for the given offset
 * value to create Live MediaSource builders.
 */
fun createLiveConfiguration(offset: Long): MediaItem.LiveConfiguration =
    MediaItem.LiveConfiguration.Builder()
        .setTargetOffsetMs(offset)
        .build()

fun DashMediaSource.Factory.withDashDrmSessionManager(
    drmSessionManager: DrmSessionManagerProvider?
): DashMediaSource.Factory =
    drmSessionManager?.let { setDrmSessionManagerProvider(it) } ?: this

fun HlsMediaSource.Factory.withHlsDrmSessionManager(drmSessionManager: DrmSessionManagerProvider?): HlsMediaSource.Factory =
    drmSessionManager?.let { setDrmSessionManagerProvider(it) } ?: this

/**
 * Same null handling as the Dash and HLS versions, for the progressive factory type.
 */
fun ProgressiveMediaSource.Factory.withMediaSourceDrmSessionManager(drmSessionManager: DrmSessionManagerProvider?): ProgressiveMediaSource.Factory =
    drmSessionManager?.let { setDrmSessionManagerProvider(it) } ?: this
