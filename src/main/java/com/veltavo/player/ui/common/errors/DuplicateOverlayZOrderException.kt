/*
 * Reports an overlay registration rejected because its z-order index is taken; the caller formats
 * the registered indices shown in brackets.
 */
package com.veltavo.player.ui.common.errors


class DuplicateOverlayZOrderException(
    overlayId: String,
    zOrderIndex: Int,
    registeredZOrderIndices: String
) : RuntimeException(
    "Cannot register overlay $overlayId since an overlay with z-order $zOrderIndex has already " +
            "been registered. Overlay z-order indexes should be unique. " +
            "Registered: [$registeredZOrderIndices]"
)
