package com.veltavo.adtech.googlepal.core

/**
 * An unknown flag counts as set.
 */
internal fun Boolean?.orTrue(): Boolean = this ?: true

/**
 * An unknown flag counts as not set.
 */
internal fun Boolean?.orFalse(): Boolean = this ?: false
