package com.veltavo.tracks

/**
 * Thrown when a format that is neither audio nor text is turned into a track.
 */
class UnsupportedTrackTypeException(message: String) : IllegalArgumentException(message)
