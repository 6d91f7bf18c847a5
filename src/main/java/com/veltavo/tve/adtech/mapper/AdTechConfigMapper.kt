/*
 * Builds the ad SDK configuration from a nullable features config, build information and the
 * current device. createAdSettings is the sole entry point and returns an AdSettingsWrapper. The
 * wrapper's stored fields are computed once, at construction, through the injected per-plugin
 * mappers. Platform, WebView user agent, player config and feature flags are recomputed on every
 * read. The nested AdSettings turns each present feature block into a plugin config and leaves
 * absent ones null, so a null features config leaves every nullable plugin null. The fallback user
 * agent is built lazily, once per mapper, and shared by all its wrappers.
 */
package com.veltavo.tve.adtech.mapper

import android.content.Context
import android.webkit.WebSettings
import com.veltavo.adtech.common.models.AdPlatform
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig
import com.veltavo.common.getDeviceType
import com.veltavo.common.getPlatformName
import com.veltavo.tve.data.model.BuildInformation
import com.veltavo.tve.data.model.FeaturesConfig
import com.veltavo.tve.presentation.utils.isTablet

class AdTechConfigMapper(
    private val context: Context,
    private val buildInformation: BuildInformation,
    private val deviceMapper: DeviceInfoMapper,
    private val freewheelMapper: FreewheelMapper,
    private val ssaiBeaconingMapper: SsaiBeaconingMapper,
    private val comScoreMapper: ComScoreMapper,
    private val kantarMapper: KantarMapper,
    private val nielsenDcrMapper: NielsenDcrMapper,
    private val openMeasurementMapper: OpenMeasurementMapper,
    private val pauseAdsMapper: PauseAdsMapper,
    private val siteIDString: String,
) {

    companion object {}

    /**
     * Reached only when the device type matches neither TV value; the context's isTablet check
     * picks tablet over mobile phone.
     */
    private fun getFormFactor(): Platform {
        return if (context.isTablet()) {
            Platform.Android(DeviceCategory.TABLET)
        } else {
            Platform.Android(DeviceCategory.MOBILE_PHONE)
        }
    }

    /**
     * Matching is exact and case-sensitive on "ANDROIDTV" and "FIRETV"; any other value, including
     * an unrecognised one, falls through to the phone/tablet split.
     */
    private fun getPlatform(): Platform {
        return context.getDeviceType().run {
            when(this) {
                "ANDROIDTV" -> Platform.AndroidTv
                "FIRETV" -> Platform.FireTv
                else -> getFormFactor()
            }
        }
    }

    /**
     * Declared inner so it can reach the outer mappers. Each nullable plugin is built only when
     * its block exists in config; for example, comScore present with nielsen absent gives
     * comScoreConfig set and nielsenConfig null.
     */
    private inner class AdSettings(
        config: FeaturesConfig?,
    ) : AdSdkConfig.Plugins {
        /**
         * BraneLio and GooglePal only test that their block is present and never read its
         * contents, and GooglePal is always built enabled.
         */
        override val braneLioConfig: AdSdkConfig.Plugins.BraneLioConfig? =
            config?.branelio?.let { AdSdkConfig.Plugins.BraneLioConfig() }
        override val comScoreConfig: AdSdkConfig.Plugins.ComScoreConfig? =
            config?.comScore?.run { comScoreMapper.toComScoreConfig(this) }
        override val googlePalConfig: AdSdkConfig.Plugins.GooglePalConfig? =
            config?.googlePal?.let { AdSdkConfig.Plugins.GooglePalConfig(true) }
        /**
         * Kantar needs the nested site, so a kantar block without a site still yields null.
         */
        override val kantarConfig: AdSdkConfig.Plugins.KantarConfig? =
            config?.kantar?.site?.run { kantarMapper.toKantarConfig(this) }
        /**
         * Nielsen needs a non-null dcr value, not just a nielsen block.
         */
        override val nielsenConfig: AdSdkConfig.Plugins.NielsenConfig? = createNielsenConfig(config)
        override val openMeasurementConfig: AdSdkConfig.Plugins.OpenMeasurementConfig? =
            config?.openMeasurement?.run { openMeasurementMapper.toOpenMeasurementConfig(this) }
        /**
         * These are custom getters, so each read builds a new pause-ads config or feature flags
         * object instead of returning a stored one.
         */
        override val playerConfig: AdSdkConfig.Plugins.PauseAdsConfig
            get() = createPauseAdsConfig()
        override val featureFlags: AdSdkConfig.Plugins.FeatureFlags
            get() = AdSdkConfig.Plugins.FeatureFlags(enabled = true)
    }

    /**
     * Inside with, this is the nullable nielsen block; the safe call covers both a null config and
     * a null block.
     */
    private fun createNielsenConfig(config: FeaturesConfig?): AdSdkConfig.Plugins.NielsenConfig? {
        return with(config?.nielsen) {
            if (this?.dcr != null) nielsenDcrMapper.toNielsenConfig(this) else null
        }
    }

    /**
     * Each call builds a fresh overlay config with fixed priority and z-order values and passes it
     * through the pause-ads mapper.
     */
    private fun createPauseAdsConfig(): AdSdkConfig.Plugins.PauseAdsConfig {
        return pauseAdsMapper.toPauseAdsConfig(
            PlayerOverlayConfig(overlayPriority = 208, overlayZOrder = 14u)
        )
    }

    // Falls back to a locally built user agent when the WebView default cannot be read.
    private fun getWebViewUserAgent(): String {
        return try {
            // The !! turns a null default into an exception, so that case takes the fallback path
            // just as any exception from the WebView lookup does.
            WebSettings.getDefaultUserAgent(context)!!
        } catch (e: Exception) {
            getFallbackUserAgent()
        }
    }

    /**
     * Reads the shared lazy value, so the fallback string is built at most once per mapper.
     */
    private fun getFallbackUserAgent(): String = userAgentLazy.value

    /**
     * Stored properties are evaluated when createAdSettings constructs the wrapper, so an
     * exception from a mapper or the context propagates to that caller.
     */
    private inner class AdSettingsWrapper(
        config: FeaturesConfig?,
    ) : AdSdkConfig {
        override val appId: String = buildInformation.applicationID
        override val deviceInfo: AdSdkConfig.DeviceInfo = deviceMapper.toDeviceInfo(buildInformation)
        override val adSettings: AdSettings = AdSettings(config)
        /**
         * The freewheel mapper accepts a null block and still returns a config.
         */
        override val freewheelConfig: AdSdkConfig.FreewheelConfig = freewheelMapper.toFreewheelConfig(config?.freewheel)
        private val adPlatform: AdPlatform = context.getDeviceType().toAdPlatform()
        override val flavorNetwork: String = buildInformation.flavorNetwork
        override val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
        override val versionName: String = buildInformation.versionName
        /**
         * The region comes from the site id string injected into this mapper, not from the
         * features config.
         */
        override val region: Region = Region.fromSiteId(siteIDString)
        override val suspendBeaconingConfig: AdSdkConfig.SuspendBeaconingConfig =
            ssaiBeaconingMapper.toSuspendBeaconingConfig(config)
        override val playerInfo: AdSdkConfig.PlayerInfo = AdSdkConfig.PlayerInfo(
            loglevel = 7,
            playerName = "Discovery Player Android googlePlay",
            playerVersion = "1.10.0"
        )

        /**
         * Each read calls getWebViewUserAgent again; only the fallback string is cached.
         */
        override val wvUserAgent: String
            get() = getWebViewUserAgent()

        /**
         * Each read recomputes the platform from the current device type and tablet check.
         */
        override val platform: Platform
            get() = getPlatform()
    }

    /**
     * Kotlin's default lazy is synchronized, so the string is computed once even if wrappers read
     * it concurrently. It joins the release version, platform name, device type and version name.
     */
    private val userAgentLazy = lazy {
        val deviceType = context.getDeviceType()
        val platformName = context.getPlatformName()
        val version = buildInformation.versionRelease

        "Mozilla/$version (Linux; U; $platformName $version$deviceType Build/${buildInformation.versionName})"
    }

    /**
     * Returns a new wrapper on every call; config may be null.
     */
    fun createAdSettings(config: FeaturesConfig?): AdSdkConfig {
        return AdSettingsWrapper(config)
    }
}
