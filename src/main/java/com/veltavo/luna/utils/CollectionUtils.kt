/*
 * True only if subject's first index is the last index, so an earlier duplicate gives false.
 */
package com.veltavo.luna.utils

fun <T> Collection<T>.isLastElement(subject: T): Boolean {
    return isNotEmpty() && indexOf(subject) == size - 1
}
