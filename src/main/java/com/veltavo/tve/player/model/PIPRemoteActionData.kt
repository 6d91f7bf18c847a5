package com.veltavo.tve.player.model

import android.content.Context

/**
 * Holds a Context, so an instance should not outlive the screen that supplied it.
 */
data class PIPRemoteActionData(
    val playbackState: PlaybackState,
    val isAdPlaying: Boolean,
    val isLiveVideo: Boolean,
    val context: Context
)

/** The name the picture-in-picture callers use for it. */
typealias PipRemoteActionData = PIPRemoteActionData
