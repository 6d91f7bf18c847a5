package com.veltavo.player.overlay.trackselection.model

import com.veltavo.player.overlay.trackselection.TrackSelectionStrings
import com.veltavo.player.utils.ResourceHelper

/**
 * One row of the track-selection lists: the id the player selects by and the text shown.
 */
data class TrackItem(val id: String, val label: String) {

    companion object {
        /**
         * The "captions off" row; its id is the one the caption list filters out of incoming
         * tracks.
         */
        fun noneItem(resources: ResourceHelper): TrackItem =
            TrackItem("none", resources.getFormattedString(TrackSelectionStrings.noneCaption))

        /**
         * Selected text track while none is chosen: equal to the "captions off" row, so that row
         * shows as selected.
         */
        fun defaultItem(resources: ResourceHelper): TrackItem = noneItem(resources)
    }
}
