package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.meta.RemoteMeta
import com.veltavo.luna.data.meta.toRemoteMeta
import com.veltavo.sonicclient.handlers.MetaHandler
import io.reactivex.Observable

class ChannelMetaUseCase(
    private val sonicMetaHandler: MetaHandler
) {

    fun getMeta(): Observable<RemoteMeta> {
                // Maps each meta emission into a RemoteMeta.
                return sonicMetaHandler.getMeta().map {
                    toRemoteMeta(it)
                }
    }
}
