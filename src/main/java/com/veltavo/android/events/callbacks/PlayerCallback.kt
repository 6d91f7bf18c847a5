/*
 * Declares one callback per analytics payload kind. Every parameter is nullable, so an
 * implementation must cope with a null payload in each method.
 */
package com.veltavo.android.events.callbacks

import com.veltavo.android.events.payloads.AdBeaconPayload
import com.veltavo.android.events.payloads.AdBreakBeaconPayload
import com.veltavo.android.events.payloads.AdBreakPayload
import com.veltavo.android.events.payloads.AdPayload
import com.veltavo.android.events.payloads.AmazonA9Payload
import com.veltavo.android.events.payloads.ChapterPayload
import com.veltavo.android.events.payloads.InteractionClickPayload
import com.veltavo.android.events.payloads.PlaybackPayload
import com.veltavo.android.events.payloads.VideoPlayerPayload
import com.veltavo.android.events.payloads.VideoViewBeaconPayload

/**
 * Receives the player's analytics payloads (ads, beacons, chapters, playback, the video player),
 * to be tracked by the app.
 */
interface PlayerCallback {
    fun FireAdBreakEvent(payload: AdBreakPayload?)

    /**
     * Takes an InteractionClickPayload for the ad's click-to-contact, not an AdPayload.
     */
    fun FireAdClickToContact(payload: InteractionClickPayload?)

    fun FireAdEvent(payload: AdPayload?)

    /**
     * Ad break beacons and ad beacons have separate payload types and separate callbacks.
     */
    fun FireBeaconAdBreakEvent(payload: AdBreakBeaconPayload?)

    fun FireBeaconAdEvent(payload: AdBeaconPayload?)

    /**
     * Amazon A9 beacons have their own payload type, apart from the ad and ad break beacons.
     */
    fun FireBeaconAmazonA9Event(payload: AmazonA9Payload?)

    fun FireBeaconVideoViewEvent(payload: VideoViewBeaconPayload?)

    fun FireChapterEvent(payload: ChapterPayload?)

    fun FirePlaybackEvent(payload: PlaybackPayload?)

    fun FireVideoPlayerEvent(payload: VideoPlayerPayload?)
}
