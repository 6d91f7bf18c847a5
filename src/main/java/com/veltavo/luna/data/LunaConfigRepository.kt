package com.veltavo.luna.data

/**
 * Repository contract for Luna configuration.
 */
internal interface LunaConfigRepository {
}
