/*
 * Wraps the parts of one beacon event (content, beacon, ad break, stream and an optional ad)
 * behind the IBeaconEventConfig read-only interfaces. Each nested data class holds plain values
 * and exposes them through getters. Durations and instants are converted to seconds when read, and
 * durations are also narrowed to Float. The stream's provider is translated to a PlaybackType by
 * toPlaybackType from the payload mappers. No field is mutable, so the getters can be called in
 * any order and as often as needed.
 */
package com.ralranex.adtech.dplus.eventstream.payload

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.eventstreams.models.StreamProvider as StreamProvider2
import com.veltavo.android.events.payloads.Content
import com.veltavo.android.events.payloads.enums.BeaconType
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.interfaces.IAd
import com.veltavo.android.events.payloads.interfaces.IAdBreak
import com.veltavo.android.events.payloads.interfaces.IBeacon
import com.veltavo.android.events.payloads.interfaces.IBeaconEventConfig
import com.veltavo.android.events.payloads.interfaces.IContent
import com.veltavo.android.events.payloads.interfaces.IStream

/**
 * Content and stream are accepted as any IContent or IStream implementation, while the beacon and
 * ad break must be this class's own nested types.
 */
class BeaconEventConfig(
    private val content: IContent,
    private val beacon: Beacon,
    private val adBreak: AdBreak,
    private val stream: IStream,
    private val ad: Ad?,
) : IBeaconEventConfig {
    data class Beacon(
        private val beaconUrl: String,
    ) : IBeacon {
        override fun getBeaconUrl(): String = beaconUrl
    }

    data class AdBreak(
        private val breakType: String,
        private val duration: Duration2?,
        private val beaconType: BeaconType?,
    ) : IAdBreak {
        override fun getBreakType(): String = breakType

        /**
         * A missing duration gives null rather than zero; otherwise the seconds are converted to
         * Float, so a 15-second break reports 15.0f.
         */
        override fun getDuration(): Float? = duration?.seconds?.toFloat()

        override fun getBeaconType(): BeaconType? = beaconType
    }

    /**
     * The playbackType field holds a StreamProvider, not a PlaybackType, and is mapped again on
     * each getPlaybackType call.
     */
    data class Stream(
        private val streamProviderSessionId: String,
        private val contentPosition: Instant2,
        private val streamPosition: Instant2,
        private val playbackType: StreamProvider2,
        private val content: Content,
    ) : IStream {
        override fun getStreamProviderSessionId(): String = streamProviderSessionId

        /**
         * Both positions are read from their Instant2 as seconds on every call, so a content
         * position of 90 s reports 90.0.
         */
        override fun getContentPosition(): Double = contentPosition.seconds

        override fun getStreamPosition(): Double = streamPosition.seconds

        override fun getPlaybackType(): PlaybackType = toPlaybackType(playbackType)

        override fun getContent(): Content = content

        /**
         * The cast type is fixed to CHROMECAST whatever values the stream holds.
         */
        override fun getCastType(): CastType = CastType.CHROMECAST
    }

    /**
     * Every field defaults to null, so Ad() with no arguments is the empty ad that getAd returns.
     */
    data class Ad(
        private val creativeId: String? = null,
        private val campaignId: String? = null,
        private val adId: String? = null,
        private val thirdPartyCreativeId: String? = null,
        private val duration: Duration2? = null,
        private val assetId: String? = null,
        private val adBreakType: String? = null,
        private val beaconType: BeaconType? = null,
    ) : IAd {
        override fun getCreativeId(): String? = creativeId

        override fun getCampaignId(): String? = campaignId

        override fun getAdId(): String? = adId

        override fun getThirdPartyCreativeId(): String? = thirdPartyCreativeId

        override fun getDuration(): Float? = duration?.seconds?.toFloat()

        override fun getAssetId(): String? = assetId

        override fun getBreakType(): String? = adBreakType

        override fun getBeaconType(): BeaconType? = beaconType
    }

    override fun getContent(): IContent = content

    override fun getBeacon(): IBeacon = beacon

    override fun getAdBreak(): IAdBreak = adBreak

    override fun getStream(): IStream = stream

    // Falls back to an empty ad when none was supplied.
    override fun getAd(): IAd = ad ?: Ad()
}
