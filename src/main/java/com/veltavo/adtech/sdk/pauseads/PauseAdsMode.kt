package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.pauseads.PauseAdMode
import com.veltavo.adtech.sdk.defaultsdk.AdsMode
import com.ralranex.gmss.SsaiInfoMarker

// Dynamic mode falls back to static mode when no SSAI marker is available.
fun AdsMode.toAdsStrategy(ssaiInfoMarker: SsaiInfoMarker?): PauseAdMode {
    // The when covers every AdsMode, so adding a mode will not compile until it is mapped here.
    return when (this) {
        AdsMode.STATIC -> {
            PauseAdMode.StaticMode
        }

        AdsMode.DYNAMIC -> {
            // Static is returned instead of failing when the marker is null.
            ssaiInfoMarker?.let { PauseAdMode.DynamicMode(it) } ?: PauseAdMode.StaticMode
        }
    }
}
