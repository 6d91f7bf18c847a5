/*
 * Contract for exposing SMeta as an Observable and replacing it.
 */
package com.veltavo.sonicclient.handlers

import com.veltavo.sonicclient.model.SMeta
import io.reactivex.Observable

interface MetaHandler {

    fun getMeta(): Observable<SMeta>

    fun setMeta(meta: SMeta)
}
