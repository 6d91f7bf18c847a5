/*
 * Reports an overlay registration rejected because its priority is taken, listing registered
 * priorities from a caller-formatted string.
 */
package com.veltavo.player.ui.common.errors

class DuplicateOverlayPriorityException(
    overlayId: String,
    priority: Int,
    registeredPriorities: String
) : RuntimeException(
    "Cannot register overlay $overlayId since an overlay with priority $priority has already " +
            "been registered. Overlay priorities should be unique. " +
            "Registered: [$registeredPriorities]"
)
