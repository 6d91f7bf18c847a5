package com.veltavo.player.common.models

import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.Single

/**
 * Implementations return a single-value reactive source, so the resolved result or an error is
 * delivered to the subscriber rather than returned directly.
 */
interface PlaybackInfoResolver {
    /**
     * Resolves playback information given an asset, a set of playback capabilities and a session identifier.
     *
     * @param metadata Represents information about the content that can be used to resolve playback information.
     * @param capabilities Represents information about the device's DRM, HDCP support and the player software name, version, etc.
     * @param deviceMediaCapabilities Represents information about the device supported audio formats, video formats, media resolutions, etc.
     * @param playerSessionId Represents the session id for the playback.
     * @param isLive Represents if the playable if live.
     * @param token Represents the authentication-token received from the login API.
     * @param userPreferences (Optional) The user's player preferences.
     */
    fun resolve(
        metadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playerSessionId: String,
        isLive: Boolean,
        token: String? = null,
        userPreferences: PlayerUserPreferencesData? = null
    ): Single<ResolverResult>
}
