/*
 * A SyncSource that, on each sync, has the labs client provider create a labs client. It passes
 * the realms client's base URL, the shared token holder and the given client info builder.
 */
package com.veltavo.luna.data.network

import com.veltavo.luna.data.LabsClientProvider
import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.SonicClient
import com.veltavo.sonicclient.handlers.TokenHolder

internal class LabsSyncSource(
    private val labsClientProvider: LabsClientProvider,
    private val realmsClient: SonicClient,
    private val sonicTokenHandler: TokenHolder
) : SyncSource {

    override suspend fun sync(params: ClientInfo.Builder) {
        labsClientProvider.createLabsClient(
            realmsClient.baseUrl,
            sonicTokenHandler,
            params
        )
    }
}
