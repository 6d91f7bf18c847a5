/*
 * Requests and abandons media audio focus for movie playback through AudioManagerCompat, reusing
 * one focus request built at construction. The system reports focus changes to onAudioFocusChange,
 * which stores the latest value. requestAudioFocus reads that value to skip a request while focus
 * is held.
 */
package com.veltavo.player.utils

import android.content.Context
import android.media.AudioManager
import android.os.Handler

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.veltavo.player.utils.log.PsdkLogger

class AudioFocusManager(context: Context) : AudioManager.OnAudioFocusChangeListener {
    private var audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Handler() binds to the constructing thread's Looper, so the object must be created on a
     * thread that has one.
     */
    private var focusRequest: AudioFocusRequestCompat = AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                .build()
        )
        .setOnAudioFocusChangeListener(this, Handler())
        .build()

    private var focusState: Int = AudioManager.AUDIOFOCUS_NONE

    fun requestAudioFocus() {
        // focusState changes only through the listener, so a gain reported earlier suppresses any
        // new request.
        if (focusState == AudioManager.AUDIOFOCUS_GAIN) {
            return
        }
        val request = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest)
        PsdkLogger.debug("Audio focus request result: $request")
    }

    fun abandonAudioFocus() {
        val request = AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest)
        PsdkLogger.debug("Abandon audio focus request result: $request")
    }

    override fun onAudioFocusChange(focusChange: Int) {
        focusState = focusChange
    }
}
