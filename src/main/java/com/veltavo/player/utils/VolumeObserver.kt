/*
 * Watches system settings and publishes the music stream volume as a fraction of its maximum on a
 * BehaviorSubject, which replays the latest value to new subscribers. register starts updates and
 * emits the current value; unregister stops them.
 */
package com.veltavo.player.utils

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Handler() uses the constructing thread's Looper, so onChange runs on that thread.
 */
class VolumeObserver(private val context: Context) : ContentObserver(Handler()) {

    private val volumeSubject = BehaviorSubject.create<Float>()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    /**
     * Falls back to 1 when no AudioManager exists; e.g. volume 5 of max 15 gives about 0.33.
     */
    private val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?.toFloat() ?: 1F

    fun register() {
        context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            this
        )
        // Read current value
        publishVolume()
    }

    fun unregister() {
        context.contentResolver.unregisterContentObserver(this)
    }

    fun getVolumeChanges(): Observable<Float> {
        return volumeSubject
    }

    override fun onChange(selfChange: Boolean) {
        publishVolume()
    }

    fun publishVolume() {
        audioManager?.let {
            volumeSubject.onNext(normalizeVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)))
        }
    }

    fun normalizeVolume(volume: Int) = volume / maxVolume
}
