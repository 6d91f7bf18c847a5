/*
 * Wraps one CastUpNextData value; equality and hashing come from the data class.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.data.CastUpNextData

data class CastUpNextEvent(val upNextData: CastUpNextData)
