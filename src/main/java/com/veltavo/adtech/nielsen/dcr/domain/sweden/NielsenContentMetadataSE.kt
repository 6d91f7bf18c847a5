/*
 * Describes Swedish content metadata for kotlinx.serialization, with SerialName mapping camelCase
 * properties to lowercase keys. `length` goes through DurationWholeSecondsSerializer, while the
 * YesNo fields use the serializer that YesNo supplies. Because the class implements
 * RegionalNielsenPayload.Metadata.Content, `assetId` overrides a member of that interface.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.nielsen.dcr.domain.DurationWholeSecondsSerializer
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.YesNo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The property names `type`, `program`, `title`, `length` and `subbrand` are themselves the
 * serialized keys, so renaming any of them changes the payload.
 */
@Serializable
data class NielsenContentMetadataSE(
    val type: String,
    @SerialName("assetid") override val assetId: String,
    val program: String,
    val title: String,
    @Serializable(with = DurationWholeSecondsSerializer::class) val length: Duration,

    @SerialName("userid")
    val userId: String,

    @SerialName("clientpassparam")
    val clientPassParam: String,

    @SerialName("ispremiumcontent")
    val isPremiumContent: YesNo,

    @SerialName("isautoplay")
    val isAutoplay: YesNo,

    @SerialName("plugv")
    val plugV: String,

    @SerialName("playerv")
    val playerV: String,

    val subbrand: String
) : RegionalNielsenPayload.Metadata.Content
