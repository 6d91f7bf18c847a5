/*
 * Holds the SDK's resolved settings as one tree of immutable data classes: identity and app info,
 * consent, SSAI beaconing, device and Freewheel request settings, environment, and a Features set
 * of optional modules. It also acts as BoltPlaybackRequestAdParameters2 by exposing the user agent
 * as id and the platform as config. PartnerConfigs groups the measurement partners' settings.
 * Every Features field defaults to null, so a caller names only the modules it wants built.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.core.models.Identifiable
import com.veltavo.adtech.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters2
import com.veltavo.adtech.sdk.comscore.ComscorePartner
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.ticketstub.TicketStubOverlayConfig

/** The modes pause ads run in (static creatives or dynamic ones from the stream). */
typealias AdsMode = DefaultSdkConfig.Features.PauseAds.Mode

/**
 * The SDK's own configuration, as AdTechSdkFactory and its mappers read it (built from the app's
 * [AdSdkConfig] by toSdkConfig). A null module leaves that plugin or overlay out.
 */
data class DefaultSdkConfig(
    val platform: Platform,
    val region: Region,
    val clientId: String,
    val clientVersion: String,
    val userAgent: String,
    val appInfo: AppInfo,
    val playerInfo: PlayerInfo,
    val consentConfig: ConsentConfig,
    val ssaiSettings: SsaiSettings,
    val eventTrackers: List<Identifiable>,
    val device: SonicPlaybackRequestConfig.Device,
    val freewheel: SonicPlaybackRequestConfig.FreewheelConfig,
    val environment: Environment,
    val modules: Features,
) : BoltPlaybackRequestAdParameters2 {

    /**
     * Returns the user agent, not clientId, so anything keyed by id sees the user agent string.
     */
    override val id: String
        get() = userAgent

    /**
     * Returns the platform unchanged.
     */
    override val config: Platform
        get() = platform

    /**
     * Read through appInfo; toSdkConfig fills it from the app's appName.
     */
    val appName: String
        get() = appInfo.name

    /**
     * toSdkConfig fills appInfo.version from versionName, so this matches clientVersion.
     */
    val appVersion: String
        get() = appInfo.version

    /**
     * Returns the same ssaiSettings instance under another name.
     */
    val ssaiBeaconing: SsaiSettings
        get() = ssaiSettings

    data class AppInfo(
        val name: String,
        val bundleId: String,
        val buildNumber: String,
        val buildType: String,
        val version: String,
    )

    data class PlayerInfo(
        val playerId: String?,
        val playerName: String,
        val playerVersion: String,
    )

    /**
     * toSdkConfig always builds this disabled, with a null string and a null version.
     */
    data class ConsentConfig(
        val consentEnabled: Boolean,
        val consentString: String?,
        val consentVersion: String?,
    )

    /** Whether the SDK beacons SSAI ads itself (client side), for live and for VOD. */
    data class SsaiSettings(
        val liveBeaconing: Boolean,
        val vodBeaconing: Boolean,
    )

    /**
     * toSdkConfig always picks PRODUCTION.
     */
    enum class Environment { PRODUCTION, CERTIFICATION }

    /** The measurement partners' settings. */
    object PartnerConfigs {

        /**
         * toSdkConfig leaves measurementPartner and stationCodeSettings null and passes
         * clientNumber through as a nullable Int.
         */
        data class ComscoreConfig(
            val appVersion: String,
            val clientNumber: Int?,
            val playerName: String,
            val projectId: String?,
            val measurementPartner: ComscorePartner?,
            val publisherName: String,
            val publisherId: String,
            val site: String?,
            val subSite: String?,
            val vSite: String?,
            val stationCodeMap: Map<String, String>?,
            val stationCodeSettings: StationCodeSettings?,
        ) {
            data class StationCodeSettings(val defaultTitle: String, val defaultCode: String)
        }

        data class KantarConfig(
            val site: Site,
            val channelMap: KantarPluginConfig.ChannelMap?,
            val appName: String,
            val playerName: String,
        ) {
            data class Site(
                val streamTypeVod: String,
                val streamTypeLive: String,
                val market: String,
                val eventEndpoint: String,
            )
        }

        data class NielsenConfig(
            val region: String,
            val applicationId: String?,
            val eventEndpoint: String?,
            val emmPingEndpointBuilder: String?,
            val channelMap: NielsenDcrPluginConfig.ChannelMap?,
            val applicationName: String?,
            val operationMode: OperationMode,
        ) {
            /**
             * Production needs no settings. Certification carries the sandbox endpoint, so a
             * caller must supply one to leave production; toSdkConfig always uses Production.
             */
            sealed class OperationMode {
                data object Production : OperationMode()
                data class Certification(val sandboxEndpoint: String) : OperationMode()
            }
        }
    }

    /** The plugins and overlays of the SDK; each is built only when its config is there. */
    data class Features(
        val telemetry: Telemetry? = null,
        val comscore: PartnerConfigs.ComscoreConfig? = null,
        val kantar: PartnerConfigs.KantarConfig? = null,
        val nielsenDcr: PartnerConfigs.NielsenConfig? = null,
        val viewability: Viewability? = null,
        val googlePal: GooglePal? = null,
        val braneLio: BraneLio? = null,
        val pauseAds: PauseAds? = null,
        val ticketStub: TicketStubOverlayConfig? = null,
        val serverSideAdOverlay: ServerSideAdOverlay? = null,
        val gemius: Gemius? = null,
        val openMeasurement: OpenMeasurement? = null,
    ) {
        /**
         * Telemetry, Viewability and Gemius carry no settings, so a non-null value is the whole
         * switch. toFeatures never sets them, so they stay null in configs it builds.
         */
        data object Telemetry

        data object Viewability

        data object Gemius

        /** requireConsent: PAL runs only with the user's consent; isIconSupported: the player shows ad icons. */
        data class GooglePal(val requireConsent: Boolean, val isIconSupported: Boolean)

        /**
         * configUrl is typed PlayerOverlayConfig; toFeatures fills it from the BraneLio default
         * overlay config.
         */
        data class BraneLio(val configUrl: PlayerOverlayConfig)

        /**
         * The delays are in milliseconds: toFeatures passes 3000 for the idle delay and 500 for
         * the debounce, always in STATIC mode.
         */
        data class PauseAds(
            val overlayConfig: PlayerOverlayConfig,
            val mode: Mode,
            val pauseAdIdleDelay: Long,
            val debounceDelay: Long,
        ) {
            enum class Mode { STATIC, DYNAMIC }
        }

        /**
         * toFeatures builds this with every switch on except skipButtonEnabled.
         * createServerSideOverlay then ignores the skip switch and shows "learn more" only when
         * both learnMoreEnabled and clickThroughEnabled are true.
         */
        data class ServerSideAdOverlay(
            val adBadgeEnabled: Boolean,
            val countdownEnabled: Boolean,
            val learnMoreEnabled: Boolean,
            val skipButtonEnabled: Boolean,
            val progressBarEnabled: Boolean,
            val clickThroughEnabled: Boolean,
        )

        /**
         * toFeatures copies this from the app's enableVerboseLogging.
         */
        data class OpenMeasurement(val debugMode: Boolean)
    }
}
