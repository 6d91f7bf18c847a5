/*
 * Builds an id from random alphanumeric characters followed by the given time in whole seconds.
 */
package com.veltavo.adtech.nielsen.dcr.domain

internal fun generateId(
    currentTimeMillis: Long,
    length: Int = 29,
): String {
    val randomString = (1..length)
        .joinToString("") {
            // Math.random() is always below 1, so the index stays within 0..61 of the 62
            // characters.
            ID_CHARACTERS[(Math.random() * ID_CHARACTERS.size).toInt()].toString()
        }
    val sb = StringBuilder()
    sb.append(randomString)
    val trimmedTime = toSeconds(currentTimeMillis)
    sb.append(trimmedTime)

    return sb.toString()
}

private val ID_CHARACTERS =
    "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray()
