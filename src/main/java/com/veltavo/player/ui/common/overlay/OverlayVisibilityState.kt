/*
 * Visibility outcome whose subclasses take a reason as text or as an OverlayReason object.
 */
package com.veltavo.player.ui.common.overlay

sealed class OverlayVisibilityState(
    val visible: Boolean
) {
    /**
     * The reason defaults to null, so visibility may be given without one.
     */
    class TextReasonVisibility(
        val reason: String? = null,
        visible: Boolean
    ) : OverlayVisibilityState(visible)

    class ObjectReasonVisibility(
        reason: OverlayReason? = null,
        visible: Boolean,
    ) : OverlayVisibilityState(visible)
}
