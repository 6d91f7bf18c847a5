package com.veltavo.luna.templateengine

/**
 * The template engine's settings as the page view models read them.
 */
class TemplateEngineFeature {
    var state: State = State()

    data class State(val engineConfig: EngineConfig = EngineConfig())

    data class EngineConfig(
        val asyncCollections: Boolean = false,
        val pageItemsPagination: TemplateEngine.PageItemsPagination? = null
    )

    fun paginationConfig(): TemplateEngine.PageItemsPagination? = state.engineConfig.pageItemsPagination
}
