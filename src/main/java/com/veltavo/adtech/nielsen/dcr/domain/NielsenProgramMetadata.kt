/*
 * Holds a program's title, episode title and duration; its constructor is module-internal.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Duration2

data class NielsenProgramMetadata internal constructor(
    val programTitle: String,
    val episodeTitle: String,
    val programDuration: Duration2
)
