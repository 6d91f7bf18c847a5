package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Instant2
import kotlinx.serialization.Serializable

/**
 * One Nielsen DCR ping as the regional payloads (Denmark, Sweden, Poland) share it: the event, the
 * playhead position, whether it reports content or an ad, and the metadata. The enums carry the
 * strings the DCR API expects on the wire (wireValue()).
 */
interface RegionalNielsenPayload {
    val event: NielsenEvent
    val position: Instant2
    val type: NielsenPayloadType
    val metadata: Metadata

    interface Metadata {
        val content: Content

        interface Content {
            val assetId: String

            /** The edit the content plays: its asset id. */
            val contentEditId: String
                get() = assetId

            @Serializable(with = NielsenContentAdLoadTypeSerializer::class)
            enum class AdLoadType(private val value: String) {
                LINEAR("1"),
                DYNAMIC_AD_INSERTION("2");

                fun wireValue(): String = value
            }
        }

        interface Ad {
            @Serializable(with = NielsenAdTypeSerializer::class)
            enum class AdType(private val value: String) {
                PREROLL("preroll"),
                MIDROLL("midroll"),
                POSTROLL("postroll");

                fun wireValue(): String = value
            }
        }
    }

    @Serializable(with = NielsenEventSerializer::class)
    enum class NielsenEvent(val type: String) {
        PLAYHEAD("playhead"),
        COMPLETE("complete");

        fun wireValue(): String = type
    }

    @Serializable(with = NielsenPayloadTypeSerializer::class)
    enum class NielsenPayloadType(private val value: String) {
        CONTENT("content"),
        AD("ad");

        fun wireValue(): String = value
    }
}
