/*
 * Asks whether navigation to a channel, show or video should be intercepted. By default only
 * videos are intercepted.
 */
package com.veltavo.luna.features.navigation

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2

interface NavigationInterceptor {
    fun shouldInterceptChannel(channel: ContentEntry):Boolean = false
    fun shouldInterceptShow(show: ShowModel):Boolean = false
    fun shouldInterceptVideo(video: Video2): Boolean = true
}
