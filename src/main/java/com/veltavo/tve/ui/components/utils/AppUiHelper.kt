/*
 * Stateless UI helpers for formatting dates with fixed month/day/year patterns, building lowercase
 * hyphenated slugs, reading the system auto-rotate setting, and showing toasts that inflate the
 * same custom layout and pass its root view to showToastView.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.provider.Settings
import android.view.LayoutInflater
import androidx.annotation.StringRes
import com.veltavo.common.datetime.DateFormatting
import com.veltavo.tve.databinding.ToastBinding
import com.veltavo.tve.extensions.showToastView
import java.util.Date
import java.util.Locale

object AppUiHelper {
    fun formatShortDate(date: Date): String = DateFormatting.format(date, "M/d/yy")
    fun formatLongDate(date: Date): String = DateFormatting.format(date, "M/d/yyyy")

    /**
     * Only spaces are replaced, so other punctuation is kept: alias "tv" with title "My Show"
     * gives "tv-my-show".
     */
    fun buildAliasSlug(alias: String, title: String): String = "$alias-${title.replace(" ", "-").lowercase(Locale.ROOT)}"
    /**
     * A missing setting falls back to 0 and reads as disabled; only the value 1 counts as enabled.
     */
    fun isAutoRotateEnabled(context: Context): Boolean = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

    fun showToastFromResource(context: Context, @StringRes stringRes: Int) {
        ToastBinding.inflate(LayoutInflater.from(context)).let { toast ->
            toast.message.setText(stringRes)
            context.showToastView(toast.root)
        }
    }

    /**
     * The string is shown as literal text, not looked up as a resource.
     */
    fun showToastMessage(context: Context, messageId: String) {
        ToastBinding.inflate(LayoutInflater.from(context)).let { toast ->
            toast.message.setText(messageId)
            context.showToastView(toast.root)
        }
    }
}
