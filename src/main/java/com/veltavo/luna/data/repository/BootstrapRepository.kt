/*
 * Declares a BootstrapInfoRepository implementation that holds a bootstrap data source, an info
 * mapper and a coroutine context provider, and adds no members of its own.
 */
package com.veltavo.luna.data.repository

import com.veltavo.common.coroutines.CoroutineContextProvider
import com.veltavo.luna.data.models.mappers.BootstrapInfoMapper
import com.veltavo.luna.data.network.BootstrapDataSource
import com.veltavo.luna.domain.repository.BootstrapInfoRepository

class BootstrapRepository constructor(
    private val bootstrapDataSource: BootstrapDataSource,
    private val sBootstrapInfoMapper: BootstrapInfoMapper,
    private val coroutineContextProvider: CoroutineContextProvider
) : BootstrapInfoRepository
