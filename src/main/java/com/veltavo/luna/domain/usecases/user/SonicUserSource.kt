/*
 * Holds a LunaSonicRepository reference and declares no members that use it.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository

internal class SonicUserSource(
    private val sonicRepository: LunaSonicRepository,
)
