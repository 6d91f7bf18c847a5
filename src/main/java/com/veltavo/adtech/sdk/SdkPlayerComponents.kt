package com.veltavo.adtech.sdk

import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.ui.common.overlay.OverlayFactory

/**
 * Defines the player components needed by the consumers to configure the player.
 */
interface SdkPlayerComponents {

    /**
     * Defines a collection of player overlays to be added to the player UI.
     */
    val overlays: List<OverlayFactory>

    /**
     * Defines a collection of player plugins to be added to the player.
     */
    val plugins: List<PluginFactory>

    /**
     * Defines the ad config that is mapped to the session metadata.
     */
    interface AdConfig {
        // Ad identity and display fields, copied one to one into the stream fields of
        // SessionMetadata.
        val adId: String?
        val adTitle: String
        val adDescription: String?
        val adUrl: String?
        val clickThroughUrl: String?
        // Null leaves the mute state unset in the mapped session metadata.
        val isMuted: Boolean?
        val metadata: ViewingConfig?
        val tracking: TrackingConfig?
        val isClickable: Boolean?
        val isSkippable: Boolean?

        companion object

        // Mapped into ConsentManagementMetadata under different names: isLoop becomes canTrack,
        // enabled becomes canShare, isEnabledForAll becomes isEuUser, isTracked becomes
        // hasInAppConsent.
        interface TrackingConfig {
            fun getTrackingId(): String?
            fun getTrackingUrl(): String?
            fun isEnabled(): Boolean?
            fun isEnabledForAll(): Boolean
            fun isLoop(): Boolean
            fun isTracked(): Boolean
        }
        // Mapped into User: isEnabled becomes isSubscriber and falls back to false when null.
        interface ViewingConfig {
            fun getSource(): String?
            fun getType(): String?
            fun isEnabled(): Boolean?
            fun isDownloadable(): Boolean
            fun getQuality(): String?
        }
    }

    companion object
}
