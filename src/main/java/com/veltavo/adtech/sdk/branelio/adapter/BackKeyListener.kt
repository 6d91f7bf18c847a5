/*
 * Closes a playing ad when the back key goes down on the view this is set on, consuming that
 * event; any other key is passed on.
 */
package com.veltavo.adtech.sdk.branelio.adapter

import android.view.KeyEvent
import android.view.View

class BackKeyListener(private val blCore: com.branelio.blsdk.BLCore.PlaybackController) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (blCore.flags.playing) {
                blCore.closeAd()
                return true
            }
        }
        return false
    }
}
