/*
 * Implements PlaybackInfoResolver with a resolve that never produces playback info; each call
 * returns a Single that succeeds with an error result.
 */
package com.veltavo.player.common.models

import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.Single

class EmptyPlaybackInfoResolver : PlaybackInfoResolver {
    /**
     * No argument is used, and the error reaches subscribers through onSuccess as
     * ResolverResult.Error, not through onError.
     */
    override fun resolve(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        alwaysIncludeAds: Boolean,
        playbackInfoUrlOverride: String?,
        userPreferencesData: PlayerUserPreferencesData?
    ): Single<ResolverResult> =
        Single.just(
            ResolverResult.Error(
                error = Exception(
                    "PlaybackInfoResolver not implemented"
                )
            )
        )
}
