package com.veltavo.player.skipsection.overlay.model

import com.veltavo.player.common.models.TimedVideoMarker

/**
 * Data type for a skippable section, holding its visibility and its [TimedVideoMarker].
 */
public sealed class SkipSectionRangeModel(
    public val isVisible: Boolean,
    public val rangeMarkerMetadata: TimedVideoMarker?
) {
    /**
     * @property visibility Visibility of the [TimedVideoMarker] of the model.
     * @property range [TimedVideoMarker] that represents the [SkipSectionRangeModel.Intro].
     */
    public data class Intro(
        val visibility: Boolean,
        val range: TimedVideoMarker?
    ) : SkipSectionRangeModel(visibility, range)

    /**
     * @property visibility Visibility of the [TimedVideoMarker] of the model.
     * @property range [TimedVideoMarker] that represents the [SkipSectionRangeModel.Recap].
     */
    public data class Recap(
        val visibility: Boolean,
        val range: TimedVideoMarker?,
    ) : SkipSectionRangeModel(visibility, range)
}
