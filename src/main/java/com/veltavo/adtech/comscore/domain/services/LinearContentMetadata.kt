/*
 * Supplies fixed content metadata for linear playback. The content id comes from the video's
 * unique id, and the classification, station and title values default to "*null". Length is always
 * 0, with linear delivery and a live format.
 */
package com.veltavo.adtech.comscore.domain.services

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.*
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentCategory
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.DeliveryMode
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType
import com.veltavo.adtech.comscore.domain.models.LiveContentModel
import com.veltavo.adtech.core.models.VideoMetadata

internal class LinearContentMetadata(videoMetadata: VideoMetadata, config: ComscoreMetadata, override val playerDims: PlayerDimensions,
                                     override val contentId: String = videoMetadata.uniqueId ?: "*null",
                                     override val classificationC3: String = "*null",
                                     override val classificationC4: String = "*null",
                                     override val classificationC6: String = "*null",
                                     override val stationCode: String = "*null",
                                     override val programTitle: String? = "*null", jicCustomLabels: Map<String, String?> = mapOf(),
                                     override val contentType: ContentCategory? = null) : LiveContentModel {

    override val length: Long = 0L
    override val distribution: DeliveryMode = DeliveryMode.LINEAR
    override val format: MediaType = MediaType.LIVE
    override val sourceId: String = config.publisherName
    /**
     * The "name" entry is added last, so it replaces any "name" key already present in the custom
     * labels.
     */
    override val labels: Map<String, String?> = jicCustomLabels + mapOf("name" to config.playerName)
}
