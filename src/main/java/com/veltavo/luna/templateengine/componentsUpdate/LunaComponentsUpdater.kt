package com.veltavo.luna.templateengine.componentsUpdate

import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.TemplateEngineFeature

/**
 * Asks for the data of the components that load their collection on their own (async
 * collections) and want it ([LunaComponent.shouldReload]), once a page's components are built.
 */
class LunaComponentsUpdater {
    fun updateComponents(
        components: List<LunaComponent>,
        engineConfig: TemplateEngineFeature.EngineConfig,
        requestData: (LunaComponent) -> Unit
    ) {
        if (!engineConfig.asyncCollections) return
        components.filter { it.shouldReload() && it.componentId.isNotEmpty() }.forEach(requestData)
    }
}
