/*
 * Checks AdTechSdk.createSdk built from an app AdSdkConfig and a session state flow. appConfig
 * fills every config field with fixed values and takes its plugin settings from plugins. plugins
 * switches the single feature flag and sets only the pause-ads player overlay config. The test
 * counts overlays and plugins with the flag on and off. It also parses the JSON the SDK's
 * playerConfig gives for a stream request, checking that the playback id and the session's
 * advertising id reach it.
 */
package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import android.os.Looper
import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.player.common.models.StreamMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Server-side ads, their entry: the app's ad settings build the SDK session the player is given. */
@RunWith(RobolectricTestRunner::class)
class AdTechSdkTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun appConfig(plugins: AdSdkConfig.Plugins) = object : AdSdkConfig {
        override val appId = "app-id"
        override val appName = "App"
        override val versionName = "3.58.0"
        override val flavorNetwork = "network"
        override val region = Region.SE
        override val platform: Platform = Platform.Android(DeviceCategory.MOBILE_PHONE)
        override val wvUserAgent = "agent"
        override val deviceInfo = AdSdkConfig.DeviceInfo("en", "maker", "model", "android", "15")
        override val playerInfo = AdSdkConfig.PlayerInfo(null, "Player", "1.10.0")
        override val freewheelConfig = AdSdkConfig.FreewheelConfig(false, "nielsen-id")
        override val suspendBeaconingConfig = AdSdkConfig.SuspendBeaconingConfig(true, false)
        override val adSettings = plugins
    }

    /**
     * Every third-party plugin config is null. Only the pause-ads overlay config and the feature
     * flag are set, so any overlay beyond pause ads comes from the flag.
     */
    private fun plugins(overlaysOn: Boolean) = object : AdSdkConfig.Plugins {
        override val braneLioConfig = null
        override val comScoreConfig = null
        override val googlePalConfig = null
        override val kantarConfig = null
        override val nielsenConfig = null
        override val openMeasurementConfig = null
        override val playerConfig = AdSdkConfig.Plugins.PauseAdsConfig(PlayerOverlayConfig(overlayPriority = 208, overlayZOrder = 14u))
        override val featureFlags = AdSdkConfig.Plugins.FeatureFlags(overlaysOn)
    }

    @Test
    fun `createSdk builds the configured overlays and plugins and gives the player the session's ad parameters`() {
        // A session with an advertising id and tracking not limited. Its advertisingId is expected
        // in the stream parameters.
        val session = MutableStateFlow<SessionState2>(SessionState2.Session(advertisingId = "ad-id", limitAdTracking = false))
        val sdk = AdTechSdk.createSdk(appConfig(plugins(overlaysOn = true)), session, context, null)
        // Runs the tasks posted to the main looper during creation before the SDK is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        // pause ads, ticket stub and the server-side ad overlay; the legacy compat plugin always runs
        assertEquals(3, sdk.overlays.size)
        assertEquals(1, sdk.plugins.size)
        // blockingGet waits on the test thread for the stream request's string, which is parsed as
        // a JSON object.
        val parameters = Json.parseToJsonElement(
            sdk.playerConfig.fetchStreamUrl("video", "playback-1", StreamMode.Vod).blockingGet(),
        ).jsonObject
        assertEquals("playback-1", parameters["playbackId"]!!.jsonPrimitive.content)
        // The advertising id is nested under advertiser.adId.
        assertEquals("ad-id", parameters["advertiser"]!!.jsonObject["adId"]!!.jsonPrimitive.content)

        // with the feature flag off only the pause-ads overlay is left
        val plain = AdTechSdk.createSdk(appConfig(plugins(overlaysOn = false)), session, context, null)
        assertEquals(1, plain.overlays.size)
    }
}
