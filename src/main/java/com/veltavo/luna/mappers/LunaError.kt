package com.veltavo.luna.mappers

/**
 * The one error type Luna's callers see; [LunaErrorMapper] turns every failure into one.
 */
abstract class LunaError(
    override val message: String?,
    open val throwable: Throwable?
) : Exception(message, throwable)
