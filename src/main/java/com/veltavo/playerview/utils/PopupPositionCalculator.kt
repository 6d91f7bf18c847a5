/*
 * Picks one of three x/y offsets for placing a popup relative to an anchor view. Each offset is
 * derived from the popup and anchor sizes plus small dp margins. Two flags read from resources and
 * context decide which offset applies.
 */
package com.veltavo.playerview.utils

import android.view.View
import android.widget.PopupWindow
import com.veltavo.common.isTvMode
import com.veltavo.playerview.dpToPx
import com.veltavo.videoplayer.R

internal class PopupPositionCalculator(
    val anchorView: View,
    val popupWindow: PopupWindow
) {
    /**
     * Read once at construction, so later resource changes do not reach this instance.
     */
    val positionBelow = anchorView.context.resources.getBoolean(R.bool.popup_position_below)

    val isTablet = anchorView.context.isTvMode()

    fun calculateOffset(): Offset {
        // isTablet is checked first, so when both flags are true the end offset is used.
        return when {
            isTablet -> calculateEndOffset()
            positionBelow -> calculateBelowOffset()
            else -> calculateDefaultOffset()
        }
    }

    fun calculateDefaultOffset() = Offset(
        x = popupWindow.width.halve() + anchorView.width + 6.dpToPx(),
        y = 4.dpToPx()
    )

    fun calculateBelowOffset() = Offset(
        x = popupWindow.width.halve() - anchorView.width.halve(),
        y = popupWindow.height + anchorView.height + 6.dpToPx()
    )

    fun calculateEndOffset() = Offset(
        x = popupWindow.width.halve() + anchorView.width.halve() - 6.dpToPx(),
        y = 4.dpToPx()
    )

    /**
     * Uses integer division, so odd values round down; 7.halve() is 3.
     */
    fun Int.halve() = this / 2

    companion object
}
