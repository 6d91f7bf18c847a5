/*
 * A SyncSource that has the provider create a sonic client pointed at the realms client's base
 * URL. It is wired with the shared token and meta handlers.
 */
package com.veltavo.luna.data.network

import com.veltavo.luna.data.SonicClientProvider
import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore

internal class SonicSyncSource(
    private val sonicClientProvider: SonicClientProvider,
    private val realmsClient: SonicClient,
    private val sonicMetaHandler: MetaHandler,
    private val sonicTokenHandler: TokenHolder,
    private val adobeTokenHandler: TokenStore?
) : SyncSource {

    /**
     * Each call passes the given client info builder and the optional token store, which is handed
     * on even when null.
     */
    override suspend fun sync(params: ClientInfo.Builder) {
        sonicClientProvider.createSonicClient(
            realmsClient.baseUrl,
            sonicTokenHandler,
            sonicMetaHandler,
            params,
            adobeTokenHandler
        )
    }
}
