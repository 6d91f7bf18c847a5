/*
 * Bridges player callbacks into event tracking. Every PlayerCallback override receives its own
 * payload type and, when that payload is not null, passes it unchanged to the single injected
 * DiscoveryEventTracker. No override filters, transforms or buffers payloads. What the tracker
 * receives, and in what order, depends only on when the player fires each callback. A null payload
 * from any callback produces no tracking call and no error.
 */
package com.veltavo.tve.adtech.callbacks

import com.veltavo.android.events.callbacks.PlayerCallback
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
import com.veltavo.tve.data.model.events.DiscoveryEventTracker

/**
 * The injected tracker is the only state. All ten overrides call its trackEvent, so that method
 * must accept every payload type here, whether by overloads or through a common supertype.
 */
class PlayerEventCallback(private val discoveryEventTracker: DiscoveryEventTracker) : PlayerCallback {

    override fun FireAdBreakEvent(payload: AdBreakPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    /**
     * Ad interaction clicks take the same path as every other ad event; nothing here separates
     * them from the rest.
     */
    override fun FireAdClickToContact(payload: InteractionClickPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireAdEvent(payload: AdPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireBeaconAdBreakEvent(payload: AdBreakBeaconPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireBeaconAdEvent(payload: AdBeaconPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireBeaconAmazonA9Event(payload: AmazonA9Payload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireBeaconVideoViewEvent(payload: VideoViewBeaconPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireChapterEvent(payload: ChapterPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FirePlaybackEvent(payload: PlaybackPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }

    override fun FireVideoPlayerEvent(payload: VideoPlayerPayload?) {
        payload?.let {
            discoveryEventTracker.trackEvent(it)
        }
    }
}
