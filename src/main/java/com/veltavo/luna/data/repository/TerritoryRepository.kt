/*
 * Declares a TerritoryPickerRepository implementation that holds a territory data source, a
 * mapping utility and a coroutine context provider, adding no members.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.models.mappers.VersionMappingUtils
import com.veltavo.luna.data.network.SonicDataSource
import com.veltavo.luna.domain.repository.TerritoryPickerRepository

class TerritoryRepository constructor(
    private val territoryDataSource: SonicDataSource,
    private val sTerritoryPickerMapper: VersionMappingUtils,
    private val coroutineContextProvider: CoroutineContextProvider
) : TerritoryPickerRepository
