package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.sdk.defaultsdk.DefaultSdkConfig
import com.veltavo.player.ui.common.overlay.OverlayPolicy

/**
 * Configuration for the Pause Ads overlay.
 *
 * @property mode Rendering mode (STATIC by default)
 * @property pauseAdIdleDelay Delay before the Pause Ad is shown
 * @property debounceDelay Debounce delay
 * @property id Overlay identifier
 * @property zOrderIndex Z-order stacking index of the overlay
 * @property policy Overlay policy defining priority and visibility rules
 */
internal class PauseAdsOverlayConfig(
    val mode: DefaultSdkConfig.Features.PauseAds.Mode = DefaultSdkConfig.Features.PauseAds.Mode.STATIC,
    val pauseAdIdleDelay: Long = 3_000,
    val debounceDelay: Long = 500,
    val id: String = "pause_ads",
    val zOrderIndex: UInt = 110U,
    val policy: OverlayPolicy = PauseAdsOverlayPolicy.default
) {

    /**
     * Reports every constructor property, so two configs that print the same also compare equal
     * and hash the same.
     */
    override fun toString(): String =
        "PauseAdsOverlayConfig(" +
            "mode=$mode, " +
            "pauseAdIdleDelay=$pauseAdIdleDelay, " +
            "debounceDelay=$debounceDelay, " +
            "id=$id, " +
            "zOrderIndex=$zOrderIndex, " +
            "policy=$policy" +
            ")"

    companion object {
        /**
         * Default configuration instance.
         */
        val default: PauseAdsOverlayConfig by lazy { createDefault() }

        private fun createDefault(): PauseAdsOverlayConfig = PauseAdsOverlayConfig()
    }

    /**
     * Value equality over all six properties, in the order they are declared; a property added to
     * the class must also be added here and in hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PauseAdsOverlayConfig) return false

        if (mode != other.mode) return false
        if (pauseAdIdleDelay != other.pauseAdIdleDelay) return false
        if (debounceDelay != other.debounceDelay) return false
        if (id != other.id) return false
        if (zOrderIndex != other.zOrderIndex) return false
        if (policy != other.policy) return false

        return true
    }

    /**
     * Uses the same fields as equals so equal configs always share a hash code; 31 is the usual
     * multiplier for combining field hashes.
     */
    override fun hashCode(): Int {
        var result = mode.hashCode()
        result = 31 * result + pauseAdIdleDelay.hashCode()
        result = 31 * result + debounceDelay.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + zOrderIndex.hashCode()
        result = 31 * result + policy.hashCode()
        return result
    }
}
