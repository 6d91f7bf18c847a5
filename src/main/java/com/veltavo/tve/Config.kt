package com.veltavo.tve

/**
 * Build flags read as `Config.X` (the others are in [BooleanFlags]): this is the touch build for
 * phones and tablets, not the Android TV one.
 */
object Config {
    const val ISANDROIDTV = !BooleanFlags.ENABLE_TOUCH
}
