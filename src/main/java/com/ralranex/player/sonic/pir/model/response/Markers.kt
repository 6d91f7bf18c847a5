/*
 * Holds five Long marker values that default to zero, plus a nullable ads list of Long values.
 */
package com.ralranex.player.sonic.pir.model.response

data class Markers(
    val videoAboutToEnd: Long = 0,
    val introStart: Long = 0,
    val introEnd: Long = 0,
    val recapStart: Long = 0,
    val recapEnd: Long = 0,
    val ads: List<Long>? = null,
)
