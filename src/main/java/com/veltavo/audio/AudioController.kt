package com.veltavo.audio

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager

/**
 * The player's own audio focus request, for playback that handles audio focus itself (live
 * playback with custom audio focus handling) instead of leaving it to ExoPlayer.
 */
class AudioController(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build()

    /** Gives up the focus held by the player's request, so it can be requested again. */
    fun clearAudioFocus() {
        audioManager.abandonAudioFocusRequest(focusRequest)
    }
}
