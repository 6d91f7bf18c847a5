/*
 * Internal holder of a sonic repository that it never reads.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository

internal class UserSonicHolder(
    @Suppress("unused")
    private val sonicRepository: LunaSonicRepository
)
