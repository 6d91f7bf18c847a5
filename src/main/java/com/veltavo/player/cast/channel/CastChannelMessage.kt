/*
 * Pairs a cast namespace with the text payload sent on it.
 */
package com.veltavo.player.cast.channel

data class CastChannelMessage(val namespace: String, val message: String)
