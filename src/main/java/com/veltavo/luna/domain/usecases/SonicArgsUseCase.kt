/*
 * Initialises the repository for either a brand or a realm, after mapping the whole brand config
 * into parameters.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.LunaComponent
import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.mappers.LunaArgsToParamsMapper

class SonicArgsUseCase(
    private val lunaArgsToParamsMapper: LunaArgsToParamsMapper,
    private val sonicRepository: LunaSonicRepository
) {

    /**
     * Params are built before branching. A Brand then passes only its brand, and a Realm passes
     * its URL and realm. Execute returns the chosen call's result.
     */
    fun execute(args: LunaComponent.BrandConfig) = lunaArgsToParamsMapper.map(args).let { params ->
        when (args) {
            is LunaComponent.BrandConfig.Brand -> sonicRepository.initialiseForBrand(args.brand, params)
            is LunaComponent.BrandConfig.Realm -> sonicRepository.initialise(args.url, args.realm, params)
        }
    }
}
