package com.veltavo.tve.ui.components.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.veltavo.tve.databinding.ToastBinding
import com.veltavo.tve.extensions.showToastView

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
    /** A toast of [text] in the app's toast layout. */
    constructor(context: Context, text: String) :
        this(ToastBinding.inflate(LayoutInflater.from(context)).also { it.message.text = text }.root, text)

    private var toast: Toast? = null

    /** Its view is attached to a window while the toast shows. */
    fun isShowing(): Boolean = announcementView.isAttachedToWindow

    fun show() {
        toast = announcementView.context.showToastView(announcementView)
    }

    fun dismiss() {
        toast?.cancel()
    }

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
