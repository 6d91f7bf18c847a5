/*
 * Builds the Poland content section of a Nielsen payload from the player's loaded metadata,
 * returning a new NielsenContentMetadataPL per call with no shared state. The stream type sets the
 * live flag, the ad load type and the source of titles and length. The channel lookups work
 * differently from the rest of the mapping: subbrand and station id always use the video's
 * defaultChannelId, and the subbrand is looked up without the live flag.
 */
package com.veltavo.adtech.nielsen.dcr.module.poland

import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.nielsen.dcr.domain.ChannelMap
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Content.AdLoadType.DYNAMIC_AD_INSERTION
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.Metadata.Content.AdLoadType.LINEAR
import com.veltavo.adtech.nielsen.dcr.domain.poland.NielsenContentMetadataPL
import com.veltavo.adtech.nielsen.dcr.domain.toSeconds
import com.veltavo.adtech.nielsen.dcr.domain.toYesNoAbbreviation
import com.veltavo.adtech.nielsen.dcr.module.getFormattedDate
import com.veltavo.adtech.nielsen.dcr.module.getProgramDuration
import com.veltavo.adtech.nielsen.dcr.module.takeAssetId
import com.veltavo.adtech.nielsen.dcr.module.takeStreamId
import com.veltavo.adtech.nielsen.dcr.module.toYesNo
import com.veltavo.adtech.nielsen.dcr.module.title
import com.veltavo.adtech.nielsen.dcr.module.defaultChannelId
import com.veltavo.adtech.nielsen.dcr.module.duration

object PolandContentMapper {

    /**
     * Runs with loadedMetadata as receiver. For simulcast, programMetadata supplies the whole
     * result; for VOD and startover only its duration is read.
     */
    fun toContentMetadata(
        loadedMetadata: LoadedMetadata,
        offset: Long,
        index: Int,
        channelMap: ChannelMap,
        programMetadata: NielsenProgramMetadata
    ) = with(loadedMetadata) {
        // Every non-VOD type, so simulcast and startover, is treated as live.
        val isLive = streamType != StreamType.VOD

        // The airdate comes only from videoMetadata, whatever the stream type.
        val date: String = getFormattedDate(videoMetadata)
        // Used for live, sim and startover
        val playhead = if (isLive) offset.toSeconds() else 0L

        // Only VOD whose content type is not LIVE gets dynamic ad insertion; for example, a
        // simulcast or a VOD marked LIVE gets LINEAR.
        val type =
            if (streamType == StreamType.VOD && videoMetadata.contentType != VideoMetadata.ContentType.LIVE) {
                DYNAMIC_AD_INSERTION
            } else {
                LINEAR
            }
        // The when is used as a value with no else branch, so each stream type needs its own
        // branch. VOD takes the stream id and asset id at the given index, which the payload
        // factory sets to the config retry count.
        val metadata = when (streamType) {
            StreamType.SIMULCAST -> programMetadata
            StreamType.VOD -> {
                NielsenProgramMetadata(
                    programTitle = takeStreamId(videoMetadata, index),
                    episodeTitle = takeAssetId(videoMetadata, index),
                    programDuration = getProgramDuration(
                        loadedMetadata,
                        programMetadata.duration
                    )
                )
            }

            StreamType.STARTOVER -> {
                // A null title falls back to an empty string, which is used for both program and
                // episode title.
                val startoverStreamAssetId = videoMetadata.title ?: ""
                NielsenProgramMetadata(
                    programTitle = startoverStreamAssetId,
                    episodeTitle = startoverStreamAssetId,
                    programDuration = getProgramDuration(
                        loadedMetadata,
                        programMetadata.duration
                    )
                )
            }
        }

        // assetid is the loaded video id, type is fixed to "content", and pbstarttm is 0 for VOD.
        NielsenContentMetadataPL(
            type = "content",
            assetid = videoId,
            program = metadata.programTitle,
            title = metadata.episodeTitle,
            length = metadata.programDuration,
            airdate = date,
            isfullepisode = toYesNo(this),
            adloadtype = type,
            subbrand = channelMap.getSubbrand(videoMetadata.defaultChannelId),
            stationId = channelMap.getStationId(videoMetadata.defaultChannelId),
            islivestn = toYesNoAbbreviation(isLive),
            pbstarttm = playhead
        )
    }

}
