package com.veltavo.luna.data.contentresolver

/**
 * The player's content resolver is Sonic's.
 */
typealias ContentResolver = SonicContentResolver
