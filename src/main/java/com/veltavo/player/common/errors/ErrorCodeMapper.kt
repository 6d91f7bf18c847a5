/*
 * Turns a player ErrorEvent into the integer code reported to the platform. A ResolverException is
 * looked up by its API error name in the configured mappings, and the result falls back to 1000999
 * when no entry matches. Without any mappings, the internal table is used instead. Other
 * exceptions keep their own errorCode unchanged.
 */
package com.veltavo.player.common.errors

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.featureconfig.mappings
import com.veltavo.player.featureconfig.apiErrorCode
import com.veltavo.player.featureconfig.platformCode
import com.veltavo.player.playbackinfo.ResolverException

/**
 * Maps internal error codes to platform error codes.
 */
internal object ErrorCodeMapper {
    fun resolveErrorCode(event: PlayerEvent.ErrorEvent): Int {
        val unwrappedException = event.exception

        return when {
            unwrappedException is ResolverException -> {
                val internalErrorCode = unwrappedException.resolverError.apiErrorCode.errorName
                val mappings = FeatureConfigProvider.getErrorMapping().mappings

                // A null mapping list and an empty one both take the internal path, which reads
                // event.errorCode rather than the resolver's error name.
                if (!mappings.isNullOrEmpty()) {
                    mappings.firstOrNull { mapping ->
                        mapping.apiErrorCode == internalErrorCode
                    }?.platformCode ?: 1000999
                } else {
                    mapInternalErrorCode(event)
                }
            }
            else -> event.errorCode
        }
    }

    /**
     * The range is inclusive, so 10000 and 11000 both go to the table. For example, 10005 is not
     * listed there and becomes 1000999, while 11001 passes through as is.
     */
    fun mapInternalErrorCode(event: PlayerEvent.ErrorEvent): Int =
        when (event.errorCode) {
            in 10000..11000 -> mapPlayerErrorCode(event)
            else -> event.errorCode
        }

    // Player error codes map to platform error codes; anything else is unexpected.
    fun mapPlayerErrorCode(event: PlayerEvent.ErrorEvent): Int =
        when (event.errorCode) {
            10001 -> 1000002
            10002 -> 1000001
            10003 -> 1000005
            10004 -> 1000004
            10006 -> 1000007
            10007 -> 1000006
            10008 -> 1000009
            10009 -> 1000008
            10010 -> 1000003
            10011 -> 1000010
            10012 -> 1000011
            10013 -> 1000012
            10014 -> 1000013
            10015 -> 1000014
            10016 -> 1000016
            10017 -> 1000000
            10018 -> 1000017
            10019 -> 1000020
            10020 -> 1000019
            10021 -> 1000018
            10022 -> 1000015
            else -> 1000999
        }
}
