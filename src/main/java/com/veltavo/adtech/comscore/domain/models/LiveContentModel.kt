/*
 * Lists the fields a linear channel supplies under its own names, which ContentMetadataFields maps
 * to Comscore's field names.
 */
package com.veltavo.adtech.comscore.domain.models

import com.veltavo.adtech.common.PlayerDimensions

/**
 * Content metadata of a linear (live) channel.
 */
interface LiveContentModel : ComscoreContentMetadata {
    val playerDims: PlayerDimensions
    val contentId: String
    val classificationC3: String
    val classificationC4: String
    val classificationC6: String
    val stationCode: String
    /**
     * Also read as the channel's station title.
     */
    val programTitle: String?
    val contentType: ComscoreContentMetadata.ContentCategory?
    val length: Long
    val distribution: ComscoreContentMetadata.DeliveryMode
    val format: ComscoreContentMetadata.MediaType
    val sourceId: String
    val labels: Map<String, String?>
}
