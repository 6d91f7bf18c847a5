/*
 * Builds a Sonic ClientInfo and keeps the latest instance for later lookup. createSonicClient must
 * run before getSonicClient, and each call replaces the stored client.
 */
package com.veltavo.luna.data

import com.veltavo.luna.debugEnabled
import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.handlers.MetaHandler
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore

class SonicClientProvider() {
    private var sonicClient: ClientInfo? = null

    fun createSonicClient(
        baseUrl: String,
        tokenHandler: TokenHolder,
        sonicMetaHandler: MetaHandler,
        params: ClientInfo.Builder,
        adobeTokenHandler: TokenStore?
    ): ClientInfo {
        // The same params builder is passed as sharedOkHttpClient and is also built for
        // clientInfo. adobeTokenHandler may be null and is passed through as tokenStore.
        val client = ClientInfo.create(
            isDebug = debugEnabled,
            baseUrl = baseUrl,
            tokenHandler = tokenHandler,
            headerHandler = sonicMetaHandler,
            sharedOkHttpClient = params,
            clientInfo = params.build(),
            tokenStore = adobeTokenHandler
        )

        sonicClient = client
        return client
    }

    /**
     * Throws IllegalArgumentException if no client has been created yet.
     */
    fun getSonicClient(): ClientInfo =
        sonicClient ?: throw IllegalArgumentException("SonicClient not instantiated")
}
