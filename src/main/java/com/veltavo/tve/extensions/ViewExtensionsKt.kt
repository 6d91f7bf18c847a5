/*
 * Extension helpers for views: one forwards clicks to another view, one gives a view a solid
 * rounded-rectangle background, and two set a text view's text, color and pixel size, the second
 * also speaking the text to accessibility services, either at once or after a delay posted on the
 * main thread.
 */
package com.veltavo.tve.extensions

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

fun View.bindClickTo(view: View) {
    // A click on the receiver runs the target view's own click handling through performClick.
    setOnClickListener { v -> triggerClick(view, v) }
}

private fun triggerClick(view: View, v: View) {
    view.performClick()
}

fun View.setRoundedBackground(@ColorInt colorId: Int, cornerRadius: Float) {
    val background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(colorId)
        this.cornerRadius = cornerRadius
    }
    this.background = background
}

fun AppCompatTextView.setTextAndStyle(message: String, @ColorInt colorInt: Int, size: Float) {
    this.text = message
    setTextColor(colorInt)
    // The size is applied in raw pixels, so callers must pass a pixel value, not sp.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
}

fun AppCompatTextView.setTextAndAnnounce(
    message: String,
    @ColorInt colorInt: Int,
    size: Float,
    delayInMillis: Long,
) {
    this.text = message
    contentDescription = this.text
    setTextColor(colorInt)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    if (delayInMillis == 0L) {
        announceForAccessibility(this.text)
    } else {
        // The posted task reads the view's text when it fires, so text changed during the delay is
        // what gets announced.
        Handler(Looper.getMainLooper()).postDelayed(
            { announceText(this) },
            delayInMillis
        )
    }
}

@Suppress("DEPRECATION")
private fun announceText(view: AppCompatTextView) {
    view.announceForAccessibility(view.text)
}
