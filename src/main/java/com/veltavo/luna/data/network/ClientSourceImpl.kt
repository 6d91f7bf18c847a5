/*
 * Implements ClientSource, keeping a SonicClientProvider supplied at construction.
 */
package com.veltavo.luna.data.network

import com.veltavo.luna.data.SonicClientProvider

internal class ClientSourceImpl(
    private val sonicClientProvider: SonicClientProvider
) : ClientSource
