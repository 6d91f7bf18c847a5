/*
 * Holds one content item's metadata as a serializable data class that plugs into the regional
 * Nielsen payload as its content entry. Most fields are written as they are, but the length is
 * written through a whole-seconds serializer and pbstarttm through a serializer that treats zero
 * specially.
 */
package com.veltavo.adtech.nielsen.dcr.domain.poland

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.nielsen.dcr.domain.DurationWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.LongAsStringWithZeroAsEmptyStringSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation
import kotlinx.serialization.Serializable

@Serializable
data class NielsenContentMetadataPL(
    val type: String,
    val assetid: String,
    val program: String,
    val title: String,
    @Serializable(with = DurationWholeSecondsSerializer::class)
    val length: Duration2,
    val airdate: String,
    val isfullepisode: YesNoAbbreviation,
    val adloadtype: RegionalNielsenPayload.Metadata.Content.AdLoadType,
    val subbrand: String,
    val stationId: String,
    val islivestn: YesNoAbbreviation,
    @Serializable(with = LongAsStringWithZeroAsEmptyStringSerializer::class)
    val pbstarttm: Long,
) : RegionalNielsenPayload.Metadata.Content {

    /**
     * Maps the interface's asset id onto the assetid field; as a getter without a backing field,
     * it is not serialized as a second property.
     */
    override val assetId: String
        get() = assetid
}
