/*
 * Exposes the meta handler's stream as MetaData site info; errors from the handler pass through
 * the map unchanged.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.meta.MetaData
import com.veltavo.luna.data.meta.toSiteInfo
import com.veltavo.sonicclient.handlers.MetaHandler
import io.reactivex.Observable

class ChannelMetaUseCase(
    private val sonicMetaHandler: MetaHandler
) {

    fun getMeta(): Observable<MetaData> {
                // Maps each meta emission into a MetaData.
                return sonicMetaHandler.getMeta().map {
                    it.toSiteInfo()
                }
    }
}
