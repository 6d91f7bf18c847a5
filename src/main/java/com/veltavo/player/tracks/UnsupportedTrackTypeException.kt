/*
 * Extends Throwable directly, so catch blocks for Exception do not catch it.
 */
package com.veltavo.player.tracks

class UnsupportedTrackTypeException(message: String) : Throwable(message = message)
