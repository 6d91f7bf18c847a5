/*
 * Implements SonicDataSource, keeping a SonicClientProvider supplied at construction.
 */
package com.veltavo.luna.data.network

import com.veltavo.luna.data.SonicClientProvider

internal class SonicDataSourceImpl(
    private val sonicClientProvider: SonicClientProvider
) : SonicDataSource
