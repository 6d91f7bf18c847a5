package com.veltavo.utils

/** The values as a list when none of them is null, else null. */
fun <T : Any> allNonNull(vararg values: T?): List<T>? =
    if (values.any { it == null }) null else values.filterNotNull()
