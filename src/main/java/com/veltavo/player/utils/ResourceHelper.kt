/*
 * Reads pixel sizes, integers and formatted strings by resource id from the Context's resources,
 * spreading the format arguments into getString.
 */
package com.veltavo.player.utils

import android.content.Context

/**
 * Helper class that provides resource values.
 */
class ResourceHelper(private val context: Context) {
    fun getDimensionPixelSize(resId: Int) = context.resources.getDimensionPixelSize(resId)
    fun getIntResource(resId: Int) = context.resources.getInteger(resId)
    fun getFormattedString(resId: Int, vararg format: Any): String = context.resources.getString(resId, *format)
}
