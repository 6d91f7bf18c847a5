/*
 * Describes the ad parameters of a playback request as a kotlinx.serialization tree. A top-level
 * data class holds nested Affiliate, Debug, Device, Enrichment, Server and SsaiProvider classes,
 * and each becomes a JSON object under the key its @SerialName gives. Device, Server and
 * SsaiProvider are required, while the other sections and most leaf values are nullable. The
 * trailing interface adds two optional properties to SdkIdentity, and both default to null.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.sdk.SdkIdentity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class BoltPlaybackRequestAdParameters(
    @SerialName("adBlockerDetection")
    val adBlockerDetection: Boolean?,
    @SerialName("affiliate")
    val affiliate: Affiliate?,
    @SerialName("cohorts")
    val cohorts: String?,
    @SerialName("debug")
    val debug: Debug?,
    @SerialName("device")
    val device: Device,
    @SerialName("enrichment")
    val enrichment: Enrichment?,
    @SerialName("googlePALNonce")
    val googlePALNonce: GooglePalNonce?,
    @SerialName("server")
    val server: Server,
    @SerialName("ssaiProvider")
    val ssaiProvider: SsaiProvider
) {
    @Serializable
    data class Affiliate(
        @SerialName("category")
        val category: String?,
        @SerialName("sourceId")
        val sourceId: String?,
        @SerialName("url")
        val url: String?
    )

    @Serializable
    data class Debug(
        @SerialName("cana")
        val cana: String?,
        @SerialName("teliaAdLimit")
        val teliaAdLimit: Int?
    )

    @Serializable
    data class Device(
        @SerialName("adAttributes")
        val adAttributes: String?,
        @SerialName("adId")
        val adId: String?
    )

    @Serializable
    data class Enrichment(
        @SerialName("activeABTestIds")
        val activeABTestIds: String?,
        @SerialName("csid")
        val csid: String?,
        @SerialName("frameworkTool")
        val frameworkTool: String?,
        @SerialName("iasOptmParams")
        val iasOptmParams: String?,
        @SerialName("pageAdSessionId")
        val pageAdSessionId: String?,
        @SerialName("pageType")
        val pageType: String?,
        @SerialName("segments")
        val segments: String?,
        @SerialName("spec")
        val spec: String?,
        @SerialName("tearsheet")
        val tearsheet: String?
    )

    /**
     * isLimitedAdTracking is the only non-nullable field here, and it is an Int rather than a
     * Boolean, so every Server instance must supply a number for it.
     */
    @Serializable
    data class Server(
        @SerialName("deviceId")
        val deviceId: String?,
        @SerialName("iabUSPrivacy")
        val iabUSPrivacy: String?,
        @SerialName("iabTCFString")
        val iabTCFString: String?,
        @SerialName("isLimitedAdTracking")
        val isLimitedAdTracking: Int,
        @SerialName("adJourneyId")
        val adJourneyId: String?,
        @SerialName("adCampaignId")
        val adCampaignId: String?,
        @SerialName("mvpdId")
        val mvpdId: String?,
        @SerialName("prismTests")
        val prismTests: String?,
        @SerialName("prismUkid")
        val prismUkid: String?
    )

    /**
     * version is non-nullable, so building the top-level parameters always needs an SSAI provider
     * version string.
     */
    @Serializable
    data class SsaiProvider(
        @SerialName("version")
        val version: String
    )
}

internal interface BoltPlaybackRequestAdParameters2 : SdkIdentity {
    /**
     * Implementers that do not override this getter report null.
     */
    val prismUkid: String?
        get() = null
    /**
     * Declared with the nested Debug type, so an implementer's value fits straight into the debug
     * field of the serializable parameters.
     */
    val debug: BoltPlaybackRequestAdParameters.Debug?
        get() = null
}
