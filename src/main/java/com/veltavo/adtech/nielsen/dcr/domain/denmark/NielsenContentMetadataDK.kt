/*
 * Describes one piece of Danish content as a kotlinx-serializable record that fills the Content
 * metadata slot of RegionalNielsenPayload. Most JSON keys are set by @SerialName, several in
 * lowercase, while unannotated properties such as program, title and stationId keep their Kotlin
 * names as keys.
 */
package com.veltavo.adtech.nielsen.dcr.domain.denmark

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.nielsen.dcr.domain.DurationWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringWithZeroAsEmptyStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * length is encoded through DurationWholeSecondsSerializer, not as a Duration object, and
 * pbstarttm through its own Long serializer; overriding assetId is what lets this class stand in
 * for Content.
 */
@Serializable
data class NielsenContentMetadataDK(
    @SerialName("type")
    val type: String,
    @SerialName("assetid")
    override val assetId: String,
    val program: String,
    val title: String,
    @Serializable(DurationWholeSecondsSerializer::class)
    val length: Duration,
    val airdate: String,
    @SerialName("isfullepisode")
    val isfullepisode: YesNoAbbreviation,
    @SerialName("adloadtype")
    val adloadtype: RegionalNielsenPayload.Metadata.Content.AdLoadType,
    @SerialName("subbrand")
    val subbrand: String,
    val stationId: String,
    @SerialName("islivestn")
    val islivestn: YesNoAbbreviation,
    @Serializable(LongAsStringWithZeroAsEmptyStringSerializer::class)
    @SerialName("pbstarttm")
    val pbstarttm: Long
) : RegionalNielsenPayload.Metadata.Content
