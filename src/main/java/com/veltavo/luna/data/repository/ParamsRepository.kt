package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.models.mappers.LunaArgsToParamsMapper
import com.veltavo.luna.data.network.SyncSource
import com.veltavo.luna.domain.repository.RealmRepository
import kotlinx.coroutines.withContext

class ParamsRepository constructor(
    private val sonicParamsDataSource: SyncSource,
    private val labsParamsDataSource: SyncSource,
    private val lunaArgsToParamsMapper: LunaArgsToParamsMapper,
    private val coroutineContextProvider: CoroutineContextProvider
) : RealmRepository {

    /**
     * Runs on the io context, so callers may invoke it from the main thread. Both
     * sonicParamsDataSource and labsParamsDataSource are synced here.
     */
    override suspend fun storeRealm(realm: LunaComponent.BrandConfig.Realm) =
        withContext(coroutineContextProvider.io) {
            // The realm is mapped first because sync takes the mapped result, not the raw realm.
            val clientInfoBuilder = lunaArgsToParamsMapper.map(realm)
            sonicParamsDataSource.sync(clientInfoBuilder)
            labsParamsDataSource.sync(clientInfoBuilder)
        }
}
