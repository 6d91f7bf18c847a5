package com.ralranex.adtech.common

/**
 * A playhead position of this many milliseconds.
 */
val Long.milliseconds: Position get() = Position(this)
