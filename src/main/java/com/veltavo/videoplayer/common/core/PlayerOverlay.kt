/*
 * Player overlay type that declares no members beyond those inherited from
 * OverlayVisibilityProvider.
 */
package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.overlay.OverlayVisibilityProvider

interface PlayerOverlay : OverlayVisibilityProvider {

}
