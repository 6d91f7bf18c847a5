package com.veltavo.mux.utils

import com.mux.stats.sdk.core.model.BandwidthMetricData
import com.mux.stats.sdk.core.model.CustomData
import com.veltavo.mux.model.CustomerVideoData
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.StreamInfo
import java.io.IOException

/*
 * Call forms of the custom-data and request setters (`setX(target, value)`), as the tracker calls
 * them; each one hands over to the receiver form declared beside the model.
 */

fun setPlayerName(customData: CustomData, playerName: String?) = customData.setPlayerName(playerName)

fun setVideoDynamicRange(customData: CustomData, videoDynamicRange: String) =
    customData.setVideoDynamicRange(videoDynamicRange)

fun setVideoCodec(customData: CustomData, videoCodec: String) = customData.setVideoCodec(videoCodec)

fun setAudioCodec(customData: CustomData, audioCodec: String) = customData.setAudioCodec(audioCodec)

fun setAdStrategy(customData: CustomData, adStrategy: String) = customData.setAdStrategy(adStrategy)

fun setExperimentStrategy(customData: CustomData, experimentStrategy: String) =
    customData.setExperimentStrategy(experimentStrategy)

fun setSelectedStream(customData: CustomData, selectedStream: String) =
    customData.setSelectedStream(selectedStream)

/** The DRM scheme of the stream goes to custom field 9; an empty name is sent as unset (null). */
fun CustomData.setDrmType(drmType: String) {
    setCustomData9(drmType.ifEmpty { null })
}

@JvmName("setDrmTypeOf")
fun setDrmType(customData: CustomData, drmType: String) = customData.setDrmType(drmType)

internal fun setRequestType(
    request: BandwidthMetricData,
    dataType: NetworkRequestDataType,
    trackType: NetworkRequestTrackType,
) = request.setRequestType(dataType, trackType)

fun setResponseCode(request: BandwidthMetricData, dataType: NetworkRequestDataType, exception: IOException?) =
    request.setResponseCode(dataType, exception)

fun getMainPackagingProfile(info: StreamInfo?): String = info.getMainPackagingProfile()

/**
 * The video data of a resolved stream: the content metadata completed by the stream (CDN, URL,
 * packaging profile) and the known duration.
 */
fun buildStreamVideoData(
    contentMetadata: ContentMetadata?,
    streamInfo: StreamInfo,
    durationMs: Long,
): CustomerVideoData = buildVideoMetadata(contentMetadata, streamInfo, durationMs)

/** The DRM scheme name Mux reports: "widevine", "clearkey", or "" for a clear stream. */
fun getDrmName(drm: StreamInfo.DrmInfo?): String = when (drm?.schema) {
    DrmSchema.WIDEVINE -> "widevine"
    DrmSchema.CLEAR_KEY -> "clearkey"
    DrmSchema.NONE, null -> ""
}

/** True for a non-null, non-empty text. */
fun String?.isNotEmptyString(): Boolean = !isNullOrEmpty()
