package com.veltavo.luna.data.models

/**
 * The player's name for a [Video2].
 */
typealias Video = Video2
