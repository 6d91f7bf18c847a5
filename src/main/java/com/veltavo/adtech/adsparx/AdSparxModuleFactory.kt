/*
 * Builds a Provider.Factory whose create call wires a LiveAdBreakModule from the given CoreModule,
 * an event adapter over that CoreModule's sessions stream, and a repository built from the network
 * module's client.
 */
package com.veltavo.adtech.adsparx

import com.veltavo.adtech.adsparx.adapter.AdSparxEventAdapter
import com.veltavo.adtech.adsparx.module.LiveAdBreakModule
import com.veltavo.adtech.adsparx.repository.AdSparxRepositoryImpl
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider

fun create(networkService: NetworkModule): Provider.Factory = object : Provider.Factory {

    // Created on the first create call, then shared by every module this factory builds.
    private val repository: AdSparxRepositoryImpl by lazy {
        createRepository(networkService)
    }

    override fun create(coordinatorApi: CoreModule) = LiveAdBreakModule(
        coordinatorApi,
        AdSparxEventAdapter(coordinatorApi.sessions),
        repository
    )

    private fun createRepository(
        networkModule: NetworkModule
    ) = AdSparxRepositoryImpl(
        networkModule.client
    )
}
