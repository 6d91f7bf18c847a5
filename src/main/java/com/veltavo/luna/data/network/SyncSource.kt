/*
 * Abstracts a suspendable sync step driven by a client info builder.
 */
package com.veltavo.luna.data.network

import com.veltavo.sonicclient.ClientInfo

interface SyncSource {
    suspend fun sync(params: ClientInfo.Builder)
}
