/*
 * Catches back-key presses that no view consumed and, while an ad is playing, closes the ad and
 * reports the event handled; null events and other keys return false.
 */
package com.veltavo.adtech.sdk.branelio.adapter

import android.view.KeyEvent
import android.view.View

class UnhandledBackKeyListener(private val blCore: com.branelio.blsdk.BLCore.PlaybackController) :
    View.OnUnhandledKeyEventListener {

    override fun onUnhandledKeyEvent(v: View?, event: KeyEvent?): Boolean {
        if (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (blCore.flags.playing) {
                blCore.closeAd()
                return true
            }
        }
        return false
    }
}
