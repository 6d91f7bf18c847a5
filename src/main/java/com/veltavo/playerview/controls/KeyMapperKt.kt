/*
 * Translates hardware key events into player control actions, returning null for unmapped keys.
 */
package com.veltavo.playerview.controls

import android.view.KeyEvent
import com.veltavo.playerview.controls.PlayerControlsDispatcher.Action

internal fun mapKeyEvent(event: KeyEvent) = event.keyEventToControl()

internal fun KeyEvent.keyEventToControl(): Action? {
    return when (keyCode) {
        // The D-pad left and right keys reuse the rewind and fast-forward actions, and each call
        // builds a new action instance.
        KeyEvent.KEYCODE_MEDIA_REWIND,
        KeyEvent.KEYCODE_DPAD_LEFT -> Action.Rewind()
        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
        KeyEvent.KEYCODE_DPAD_RIGHT -> Action.FastForward()
        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> Action.PlayPause
        KeyEvent.KEYCODE_MEDIA_PLAY -> Action.Play
        KeyEvent.KEYCODE_MEDIA_PAUSE -> Action.Pause
        else -> null
    }
}
