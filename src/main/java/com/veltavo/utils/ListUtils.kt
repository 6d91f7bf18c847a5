package com.veltavo.utils

object ListUtils {
    /** All the items as a list, or null when any of them is null. */
    fun <T : Any> toNonNullList(vararg items: T?): List<T>? =
        if (items.any { it == null }) null else items.filterNotNull()
}
