/*
 * Implements the empty LunaConfigRepository, keeping a configuration data store and a coroutine
 * context provider as private properties.
 */
package com.veltavo.luna.data

import com.veltavo.common.coroutines.CoroutineContextProvider

internal class LunaConfigRepositoryImpl(
    private val lunaConfigurationDataStore: LunaConfigurationDataStore,
    private val coroutineContextProvider: CoroutineContextProvider
)  : LunaConfigRepository {
}
