/*
 * Wraps one CastSkipData value; equality and hashing come from the data class.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.data.CastSkipData

data class CastSkipEvent(val skipData: CastSkipData)
