package com.pelmera.psm.utility

import com.pelmera.psm.utility.api.CoreApi
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.instrumentation.LogInfo
import com.pelmera.psm.utility.instrumentation.Logger
import com.pelmera.psm.utility.model.ConfigData
import com.pelmera.psm.utility.model.InitConfig
import retrofit2.create

/**
 * Holds the SDK configuration loaded from the PSM host; until it loads (or when it fails) there
 * are no segments and every flag is off.
 */
internal class ConfigRepository(
    private val psmInitConfig: InitConfig,
    private val retrofitRepository: RetrofitRepository,
    private val logger: Logger,
) {
    var configData: ConfigData = ConfigData()
        private set

    suspend fun loadConfig() {
        try {
            val response = retrofitRepository.buildRetrofit(psmInitConfig.psmUrl).create<CoreApi>()
                .getConfig(psmInitConfig.brand, psmInitConfig.subBrand, psmInitConfig.productName)
            response.body()?.takeIf { response.isSuccessful }?.let { configData = it }
        } catch (e: Exception) {
            logger.logErrorWithInfo(e, "Unable to load config", LogInfo("ConfigRepository", "loadConfig"))
        }
    }

    fun isFlagEnabled(key: String): Boolean = configData.flags[key] == true

    fun isFeatureEnabled(name: String): Boolean = isFlagEnabled(name)
}
