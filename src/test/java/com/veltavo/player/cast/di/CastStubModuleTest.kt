package com.veltavo.player.cast.di

import com.veltavo.player.cast.client.CastClientInteractor
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner

/** The cast library without the Cast SDK (Di.initializeStub): its stub modules alone build the client interactor. */
@RunWith(RobolectricTestRunner::class)
class CastStubModuleTest {

    @Test
    fun theStubModulesBuildTheClientInteractor() {
        val koin = koinApplication { modules(castStubModule, castClientStubModule) }.koin
        assertNotNull(koin.get<CastClientInteractor>())
    }
}
