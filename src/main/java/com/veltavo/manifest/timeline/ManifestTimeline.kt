/*
 * Holds one ExoPlayer Timeline.Period and one Timeline.Window, created with each ManifestTimeline.
 */
package com.veltavo.manifest.timeline

import com.google.android.exoplayer2.Timeline

class ManifestTimeline {
    val period = Timeline.Period()
    val window = Timeline.Window()
}
