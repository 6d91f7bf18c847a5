/*
 * Keeps a private sonic repository reference; the class has no body.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository

class UserSonicSettingsHolder(private val sonicRepository: LunaSonicRepository)
