package com.veltavo.luna.data.network

import com.veltavo.luna.data.SonicClientProvider

/**
 * Implements SonicSource, keeping a SonicClientProvider supplied at construction.
 */
internal class SonicSourceImpl(
    private val sonicClientProvider: SonicClientProvider
) : SonicSource
