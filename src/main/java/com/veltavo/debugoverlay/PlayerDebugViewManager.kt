package com.veltavo.debugoverlay

import io.reactivex.Observable

/**
 * Source of the debug overlay's settings; the information trackers start and stop on them.
 */
interface PlayerDebugViewManager {
    val configs: Observable<DebugOverlayConfig>
}
