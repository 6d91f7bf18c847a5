/*
 * Looks up configuration by alias in the repository and converts the returned config into an
 * AppConfig with AppConfig.fromSConfig.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.domain.models.AppConfig
import io.reactivex.Single

class GetConfigUseCase(private val sonicRepository: LunaSonicRepository) {

    fun getConfig(alias: String): Single<AppConfig> =
        sonicRepository.getConfigByAlias(alias).map {
            AppConfig.fromSConfig(it)
        }
}
