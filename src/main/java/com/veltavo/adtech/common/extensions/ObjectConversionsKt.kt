/*
 * Reads an untyped value as a Boolean, accepting a Boolean or the exact strings "true" and
 * "false", or as a non-blank String. Any other input gives null.
 */
package com.veltavo.adtech.common.extensions

fun Any?.toBooleanOrNull(): Boolean? {
    return when (this) {
        is Boolean -> this
        "true" -> true
        "false" -> false
        else -> null
    }
}

fun Any?.toNonBlankString(): String? {
    return (this as? String)?.takeIf { it.isNotBlank() }
}
