package com.veltavo.tve.player.model

import android.content.Context

/** What the picture-in-picture buttons depend on: the playback state, ad or live, and a context. */
data class PipRemoteActionData(
    val playbackState: PlaybackState,
    val isAdPlaying: Boolean,
    val isLiveVideo: Boolean,
    val context: Context
)
