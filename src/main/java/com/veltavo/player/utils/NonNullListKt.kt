/*
 * Gives the arguments as a list, or null if any is null.
 */
package com.veltavo.player.utils

fun <T> listOfNonNull(vararg variables: T?): List<T>? =
    if (variables.any { it == null }) null else variables.filterNotNull()
