package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.models.AppConfig
import io.reactivex.Single

/**
 * Loads the app's default config (the one the Sonic realm names).
 */
class LunaSonicUseCase(private val sonicRepository: LunaSonicRepository) {
    fun getConfig(): Single<AppConfig> = sonicRepository.getConfig2().map { AppConfig.fromSConfig(it) }
}
