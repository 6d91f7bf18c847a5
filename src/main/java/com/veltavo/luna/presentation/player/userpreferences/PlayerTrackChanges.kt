package com.veltavo.luna.presentation.player.userpreferences

import com.veltavo.playerview.DiscoveryPlayerView

/**
 * The track-change streams TrackPreferencesManager reads, under the names the player view
 * gives them (PlayerEvents): each item carries the value and whether the user chose it.
 */
val DiscoveryPlayerView.audioLanguageChangeObservable get() = audioTrackListStream

val DiscoveryPlayerView.captionLanguageChangeObservable get() = captionTrackListStream

val DiscoveryPlayerView.captionStateChangeObservable get() = captionEnabledListStream
