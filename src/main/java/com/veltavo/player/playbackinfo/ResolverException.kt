package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ResolverResult

/**
 * Created an exception that wraps an underlying ResolverError
 */
class ResolverException(public val resolverError: ResolverResult.Error, message: String?, cause: Throwable?) : Exception(message, cause)
