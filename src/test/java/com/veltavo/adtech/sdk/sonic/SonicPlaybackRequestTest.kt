/*
 * Builds a SonicPlaybackRequestBuilder from a fixed PirConfig, a one-item session observable and
 * an in-memory SessionIdStorage. It fetches two VOD request bodies for different playbacks within
 * the same session. Each body is a JSON string, parsed here to read the advertiser.firstPlay and
 * streamProvider.suspendBeaconing flags.
 */
package com.veltavo.adtech.sdk.sonic

import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.models.Region
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.SessionIdStorage
import com.veltavo.adtech.pir.sonic.PirConfig
import com.veltavo.adtech.pir.sonic.SonicPlaybackRequestConfig
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.models.StreamMode
import io.reactivex.Observable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Server-side ads, the Sonic ad parameters of a playback (AdTechSdkTest has them through the SDK):
 * only a session's first playback is its first play, and VOD with client-side beaconing asks the
 * server to suspend its own beacons.
 */
class SonicPlaybackRequestTest {

    /**
     * Client-side beaconing is on for VOD and off for live, which is why a VOD request asks the
     * server to suspend its beacons.
     */
    private val pirConfig = PirConfig(
        platform = Platform.Android(DeviceCategory.MOBILE_PHONE),
        region = Region.SE,
        clientId = "app-id",
        clientVersion = "3.58.0",
        appInfos = PirConfig.AppInfo("App", "app.bundle", "3.58.0", "release", "3.58.0"),
        playerInfo = PirConfig.PlayerInfo(null, "Player", "1.10.0"),
        adsdkVersion = "1.0.0",
        consent = PirConfig.Consent(false, null, null),
        ssaiSettings = SsaiBeaconingConfig(enableClientSideBeaconingForVod = true, enableClientSideBeaconingForLive = false),
        eventTrackers = emptyList(),
        device = SonicPlaybackRequestConfig.Device("en", "maker", "model", "android", "15"),
        freewheel = SonicPlaybackRequestConfig.FreewheelConfig(false, "nielsen-id", null),
    )

    @Test
    fun `only a session's first playback is its first play and VOD suspends the server's beacons`() {
        // Starts with no stored session id; the builder may write to it as the fetches run.
        val store = object : SessionIdStorage { override var sessionId: String? = null }
        val session = SessionMetadata(advertisingId = "ad-id", sessionId = "session-1", limitAdTracking = false)
        // Both fetches see session "session-1", the only item of the session observable.
        val provider = SonicPlaybackRequestBuilder(pirConfig, Observable.just(session), store, null)

        // blockingGet waits for the request body; only the playback id differs between the two
        // calls.
        val first = Json.parseToJsonElement(provider.fetchStreamUrl("video", "playback-1", StreamMode.Vod).blockingGet()).jsonObject
        val second = Json.parseToJsonElement(provider.fetchStreamUrl("video", "playback-2", StreamMode.Vod).blockingGet()).jsonObject

        assertEquals(1, first["advertiser"]!!.jsonObject["firstPlay"]!!.jsonPrimitive.int)
        // The second playback in the same session reports firstPlay 0.
        assertEquals(0, second["advertiser"]!!.jsonObject["firstPlay"]!!.jsonPrimitive.int)
        // suspendBeaconing is checked on the first request only.
        assertEquals(1, first["streamProvider"]!!.jsonObject["suspendBeaconing"]!!.jsonPrimitive.int)
    }
}
