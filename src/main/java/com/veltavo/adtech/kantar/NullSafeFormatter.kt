/*
 * Writes NULL for null integers and for null, empty or "null" strings.
 */
package com.veltavo.adtech.kantar

object NullSafeFormatter {
    fun formatInteger(integer: Int?) = integer?.toString() ?: "NULL"

    fun formatString(s: String?) = if (s.isNullOrEmpty() || s == "null") "NULL" else s.toString()
}
