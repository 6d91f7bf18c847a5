/*
 * Builds a RegionalNielsenPayload from a server UTC timestamp, a Nielsen event and program
 * metadata.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload.NielsenEvent

/**
 * As a fun interface, a lambda can implement it.
 */
fun interface NielsenPayloadFactory {

    fun createPayload(timestampServerUtc: Instant2, nielsenEvent: NielsenEvent, programMetadata: NielsenProgramMetadata): RegionalNielsenPayload

}
