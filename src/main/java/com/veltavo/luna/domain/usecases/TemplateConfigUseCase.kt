/*
 * Reads the engine config from the template engine feature's current state on every call, without
 * caching.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.templateengine.TemplateEngineFeature

class TemplateConfigUseCase(private val templateEngineFeature: TemplateEngineFeature) {

    fun getEngineConfig(): TemplateEngineFeature.EngineConfig =
            templateEngineFeature.state.engineConfig
}
