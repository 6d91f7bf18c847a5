/*
 * A network failure whose optional cause is restricted to IOException.
 */
package com.veltavo.luna.mappers

import java.io.IOException

data class LunaNetworkError(
    override val message: String?,
    override val throwable: IOException?
) : LunaError(message, throwable)
