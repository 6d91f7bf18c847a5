/*
 * Maps a Boolean to 1 for true and to 0 for false.
 */
package com.veltavo.adtech.common.extensions

fun Boolean.toInt() = if (this) 1 else 0
