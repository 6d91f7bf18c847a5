package com.veltavo.player.ui.overlay.upnext.utils

/**
 * Only returns a list if all of the variables are of the same type and not null
 * [Context]:
 * While this method can technically be run on non-nullable values, it always creates a list
 * anyways, which for the most part should be considered an anti-pattern.
 *
 * @return list of type [T] or null (based on if there is at least one null element)
 */
fun <T> nonNullListOrNull(vararg variables: T?): List<T>? {
    // Stops at the first null, so one null anywhere yields null rather than a shorter list.
    variables.forEach {
        if (it == null) {
            return null
        }
    }
    // Every element is already known non-null here; the filter only narrows the type.
    return variables.filterNotNull()
}
