/*
 * Derives whether a platform counts as big-screen and how many ads a timeline holds.
 */
package com.veltavo.adtech.eventstreams.module.helpers

import com.veltavo.adtech.common.models.DeviceCategory
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.core.models.timeline.ExtendedTimeline

internal val Platform.isBigScreen: Boolean
    get() {
        // Connected TVs, set-top boxes and automotive count as big screens; phones and tablets do
        // not.
        return when (formFactor) {
            DeviceCategory.CONNECTED_TV -> true
            DeviceCategory.TABLET -> false
            DeviceCategory.MOBILE_PHONE -> false
            DeviceCategory.SET_TOP_BOX -> true
            DeviceCategory.AUTOMOTIVE -> true
        }
    }

internal fun ExtendedTimeline.countAds(): Int {
    // Gives 0 when the timeline has no breaks.
    return adBreaks.sumOf { it.ads.size }
}
