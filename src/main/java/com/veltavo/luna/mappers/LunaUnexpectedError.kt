/*
 * A catch-all LunaError whose cause may be any throwable or null.
 */
package com.veltavo.luna.mappers

data class LunaUnexpectedError(
    override val message: String?,
    override val throwable: Throwable?
) : LunaError(message, throwable)
