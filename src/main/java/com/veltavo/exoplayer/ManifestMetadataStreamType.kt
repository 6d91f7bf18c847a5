package com.veltavo.exoplayer

import com.veltavo.manifest.metadata.ManifestMetadata
import com.veltavo.videoplayer.common.core.VideoStreamType

/** Static manifests are VOD; a live manifest with a rewind window is start-over, else simulcast. */
val ManifestMetadata.videoStreamType: VideoStreamType
    get() = when {
        !isDynamic -> VideoStreamType.Vod
        timeShiftBufferDepthMs > 0L -> VideoStreamType.StartOverLive
        else -> VideoStreamType.SimulcastLive
    }
