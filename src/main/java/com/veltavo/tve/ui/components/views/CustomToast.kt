package com.veltavo.tve.ui.components.views

import android.view.View

/**
 * A toast message that is spoken for accessibility: once its show animation ends,
 * [AnnounceAnimatorListener] announces [text] (without [prefixToStrip]) and starts [repeatRunnable],
 * which announces it again every [repeatDelay] ms while [announcementView] stays attached.
 */
class CustomToast(
    val announcementView: View,
    val text: String,
    val prefixToStrip: String = "",
    val repeatDelay: Long = DEFAULT_REPEAT_DELAY,
) {
    var isRepeating: Boolean = false
        private set

    val repeatRunnable: Runnable = object : Runnable {
        override fun run() {
            // The repeats end with the toast: a detached view announces nothing more.
            if (!announcementView.isAttachedToWindow) {
                isRepeating = false
                return
            }
            isRepeating = true
            announcementView.announceForAccessibility(text.replace(prefixToStrip, ""))
            announcementView.postDelayed(this, repeatDelay)
        }
    }

    companion object {
        const val DEFAULT_REPEAT_DELAY = 5_000L
    }
}
