/*
 * Declares a HomeTerritoryRepository implementation holding a config repository and a coroutine
 * context provider, with an empty companion object and no other members.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.LunaConfigRepository
import com.veltavo.luna.domain.repository.HomeTerritoryRepository

class HomeTerritoryHintRepository(
    private val homeTerritoryHintDataSource: LunaConfigRepository,
    private val coroutineContextProvider: CoroutineContextProvider
) : HomeTerritoryRepository {

    companion object
}
