/*
 * Holds the player settings and the builder that assembles them. Callers fill a Builder through
 * its var properties or its chained setters, each of which returns the same Builder, and then call
 * build, which passes all nine current values into a new PlayerConfig. The constructor is
 * internal, so code outside the module must go through the builder. Any field left unset takes the
 * Builder default: mobile streaming and media session creation on, offline playback off, and no
 * preferences, cast metadata, live offset or safe-zone stream.
 */
package com.veltavo.player.config

import com.veltavo.player.SafeZoneConfig
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.common.userpreferences.PlayerUserPreferences
import com.veltavo.player.featureconfig.FeatureConfig
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable

class PlayerConfig internal constructor(
    /**
     * User preferences
     */
    private val preferences: PlayerUserPreferences?,
    val featureConfigs: List<FeatureConfig>,
    val castConnectionMetadata: CastConnectionMetadata?,
    val streamOverMobileNetwork: Boolean,
    internal val offlinePlayback: Boolean,
    val supportedUiMode: OrientationMode,
    val liveStreamTargetOffsetMs: Long?,
    val allowMediaSessionCreation: Boolean,
    val safeZoneConfigObservable: Observable<SafeZoneConfig>?
) {

    /**
     * Public read-only view of the private preferences. It is null when the builder never received
     * any.
     */
    val userPreferences get() = preferences

    /**
     * As a data class, Builder gets copy and equality over all nine fields, so copy can snapshot a
     * partly filled set of settings.
     */
    data class Builder(
        var userPreferences: PlayerUserPreferences? = null,
        var featureConfigs: List<FeatureConfig> = listOf(),
        var castConnectionMetadata: CastConnectionMetadata? = null,
        var streamOverMobileNetwork: Boolean = true,
        var isOfflinePlayback: Boolean = false,
        var supportedUiMode: OrientationMode = OrientationMode.FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
        var liveStreamTargetOffsetMs: Long? = null,
        var allowMediaSessionCreation: Boolean = true,
        var safeZoneConfigObservable: Observable<SafeZoneConfig>? = null
    ) {

        /**
         * Set feature configs.
         *
         * @param featureConfigs The list of feature configs
         */
        fun setFeatureConfigs(featureConfigs: List<FeatureConfig>): Builder {
            this.featureConfigs = featureConfigs
            // Logs the whole list through its toString each time the configs are set.
            PsdkLogger.debug("FeatureConfigs set in PlayerConfig = $featureConfigs")
            return this
        }

        fun setStreamOverMobileNetwork(streamOverMobileNetwork: Boolean): Builder {
            this.streamOverMobileNetwork = streamOverMobileNetwork
            return this
        }

        /**
         * Set user preferences
         */
        fun setUserPreferences(userPreferences: PlayerUserPreferences): Builder {
            this.userPreferences = userPreferences
            return this
        }

        /**
         * Build the [PlayerConfig]
         */
        fun build(): PlayerConfig {
            // Reads the builder fields at call time, so reassigning them afterwards does not
            // change a config that is already built.
            return PlayerConfig(
                preferences = userPreferences,
                featureConfigs = featureConfigs,
                castConnectionMetadata = castConnectionMetadata,
                streamOverMobileNetwork = streamOverMobileNetwork,
                offlinePlayback = isOfflinePlayback,
                supportedUiMode = supportedUiMode,
                liveStreamTargetOffsetMs = liveStreamTargetOffsetMs,
                allowMediaSessionCreation = allowMediaSessionCreation,
                safeZoneConfigObservable = safeZoneConfigObservable
            )
        }
    }
}
