package com.veltavo.player.ui.common.ui

/**
 * Exposes ad marker bounds relative to the time bar, such as for focus or accessibility use.
 */
interface AdMarkerProvider {
    /**
     * Returns [TimeBarRect] for all ad markers that are currently added to this time bar.
     * Null object is returned if no ad mark was added.
     */
    fun getAdMarkerRectsInTimeBar(): Array<TimeBarRect>?
}
