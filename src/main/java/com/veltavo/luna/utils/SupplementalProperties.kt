package com.veltavo.luna.utils

import android.content.Context
import android.widget.Toast

/**
 * Small UI helpers of the debug screen.
 */
object SupplementalProperties {
    fun showToast(context: Context, text: String, duration: Int) {
        Toast.makeText(context, text, duration).show()
    }
}
