/*
 * Marker interface with no members; it types the styling overrides handed to overlays.
 */
package com.veltavo.player.ui.common.styling

interface PlayerStyling
