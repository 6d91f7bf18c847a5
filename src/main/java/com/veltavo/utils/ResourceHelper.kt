/*
 * Wraps a context to read resources: a float value by resource id, and a string with the varargs
 * substituted into its format placeholders.
 */
package com.veltavo.utils

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat

class ResourceHelper(private val context: Context) {

    fun getDimension(@DimenRes dimenRes: Int) = ResourcesCompat.getFloat(context.resources, dimenRes)

    fun getFormattedString(@StringRes stringRes: Int, vararg format: Any) =
        context.resources.getString(stringRes, *format)
}
