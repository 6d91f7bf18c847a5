/*
 * Derives the SE Nielsen content metadata for a payload from the loaded stream, the session and
 * the config. buildContentMetadata first resolves the reported asset id through resolveVideoId. It
 * then picks program fields either from the passed program metadata or from the video metadata,
 * depending on stream type. Finally it hashes the user identity and looks up channel-map values
 * keyed by the video's notFilledHeader, falling back to its id.
 */
package com.veltavo.adtech.nielsen.dcr.module.sweden

import com.veltavo.adtech.core.models.ContentMetadata2 as ContentMetadata
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.sha512Hex
import com.veltavo.adtech.nielsen.dcr.domain.sweden.NielsenContentMetadataSE
import com.veltavo.adtech.nielsen.dcr.domain.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.getProgramDuration
import com.veltavo.adtech.nielsen.dcr.module.takeAssetId
import com.veltavo.adtech.nielsen.dcr.module.takeProgramTitle
import com.veltavo.adtech.nielsen.dcr.module.assetId
import com.veltavo.adtech.nielsen.dcr.module.broadcastServiceCode
import com.veltavo.adtech.nielsen.dcr.module.notFilledHeader
import com.veltavo.adtech.nielsen.dcr.module.id
import com.veltavo.adtech.nielsen.dcr.module.duration
import com.veltavo.adtech.nielsen.dcr.module.playbackMode

/**
 * Picks the asset id by stream type. Simulcast uses "simulcast_" plus the given id ("abc" gives
 * "simulcast_abc"), or the plain video id when none is given. VOD prefers the metadata asset id
 * over the video id.
 */
internal fun resolveVideoId(loadedMetadata: LoadedMetadata, channelMapVideoId: String?): String =
    when (loadedMetadata.streamType) {
        StreamType.SIMULCAST ->
            if (channelMapVideoId == null) {
                loadedMetadata.videoId
            } else {
                "simulcast_$channelMapVideoId"
            }
        StreamType.VOD ->
            loadedMetadata.videoMetadata.assetId ?: loadedMetadata.videoId
        // A startover with broadcastServiceCode "xyz" reports "simulcast_xyz"; a null code takes
        // the same asset-id path as VOD.
        StreamType.STARTOVER -> {
            val broadcastServiceCode =
                loadedMetadata.videoMetadata.broadcastServiceCode
            // Any broadcast service other than "discovery_online" is reported with its simulcast id
            when (broadcastServiceCode) {
                null, "discovery_online" -> {
                    loadedMetadata.videoMetadata.assetId ?: loadedMetadata.videoId
                }
                else ->
                    "simulcast_" + loadedMetadata.videoMetadata.broadcastServiceCode
            }
        }
    }

internal fun buildContentMetadata(
    sessionMetadata: SessionMetadata,
    loadedMetadata: LoadedMetadata,
    nielsenConfig: NielsenConfig,
    programMetadata: NielsenProgramMetadata,
): NielsenContentMetadataSE {

    val videoMetadata = loadedMetadata.videoMetadata
    val rsid = videoMetadata.notFilledHeader
    val videoId = resolveVideoId(loadedMetadata, rsid)
    // Destructuring takes NielsenProgramMetadata components by position, so their order must stay
    // title, episode title, duration. Only simulcast uses the passed program metadata as is; other
    // stream types use only its duration, as input to getProgramDuration.
    val (programTitle, episodeTitle, programDuration) = when (loadedMetadata.streamType) {
        StreamType.SIMULCAST -> programMetadata
        else -> {
            NielsenProgramMetadata(
                programTitle = videoMetadata.takeProgramTitle(
                    nielsenConfig.retryCount,
            ),
                episodeTitle = videoMetadata.takeAssetId(nielsenConfig.retryCount),
                programDuration = loadedMetadata.getProgramDuration(programMetadata.duration),
            )
        }
    }
    // Prefers userId over email and hashes the chosen value to SHA-512 hex. The result is empty
    // when there is no user or neither value is set.
    val userId = sessionMetadata.user?.let { user ->
        (user.userId ?: user.email)?.sha512Hex().orEmpty()
    }.orEmpty()

    val clientPassVideoId = videoMetadata.notFilledHeader ?: videoMetadata.id
    val clientPassParam = nielsenConfig.channelMap
        ?.getClientPassParam(clientPassVideoId).orEmpty()

    // Premium means no access level is FREE or REGISTERED, so an empty accessLevels list also
    // counts as premium.
    val isAdFree = videoMetadata.accessLevels.any { item ->
        item == VideoMetadata.AccessLevel.FREE || item == VideoMetadata.AccessLevel.REGISTERED
    }.not()

    val showContinuousPlayMode = loadedMetadata.playbackMode == ContentMetadata.AUTO ||
        loadedMetadata.playbackMode == ContentMetadata.CONTINUOUS

    // Startover counts as live alongside simulcast when looking up the sub-brand.
    val isLive = loadedMetadata.streamType == StreamType.SIMULCAST ||
        loadedMetadata.streamType == StreamType.STARTOVER

    val subBrand = nielsenConfig.channelMap?.getSubbrand(
        videoMetadata.notFilledHeader ?: videoMetadata.id,
        isLive,
    )
    return NielsenContentMetadataSE(
        type = "content",
        assetId = videoId,
        program = programTitle,
        title = episodeTitle,
        length = programDuration,
        userId = userId,
        clientPassParam = clientPassParam,
        isPremiumContent = isAdFree.toYesNo(),
        isAutoplay = showContinuousPlayMode.toYesNo(),
        plugV = nielsenConfig.clientId,
        playerV = "Sonic",
        subbrand = subBrand.orEmpty(),
    )
}
