package com.veltavo.player.ui.common.overlay

/**
 * A definiton of the reason that an [Overlay] cannot be shown. This could correspond to a [String]
 * or a user-defined enum.
 */
abstract class OverlayReason
