/*
 * Builds a LabsSonicClient and keeps the latest one so that later callers can fetch it.
 * createLabsClient must run before getLabsClient, and each new call replaces the stored client.
 */
package com.veltavo.luna.data

import com.veltavo.luna.debugEnabled
import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.LabsSonicClient
import com.veltavo.sonicclient.handlers.TokenHolder

class LabsClientProvider() {

    private var labsClient: LabsSonicClient? = null

    fun createLabsClient(
        baseUrl: String,
        tokenHandler: TokenHolder,
        params: ClientInfo.Builder
    ): LabsSonicClient {
        val client = LabsSonicClient.create(
            isDebug = debugEnabled,
            baseUrl = baseUrl,
            tokenHolder = tokenHandler,
            sonicClientSupplier = params
        )

        labsClient = client
        return client
    }

    /**
     * Throws IllegalArgumentException if createLabsClient has not yet run on this instance.
     */
    fun getLabsClient(): LabsSonicClient =
        labsClient ?: throw IllegalArgumentException("LabsClient not instantiated")
}
