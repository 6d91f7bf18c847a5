/*
 * Registers Luna's features and template engine in one Koin module. Every entry except the page
 * view model parameters is a single, created once and shared. LoginFeature is built by hand
 * because its last two dependencies may be absent; getOrNull passes null for them.
 */
package com.veltavo.luna.presentation.di

import com.veltavo.luna.templateengine.PageFactory
import com.veltavo.luna.features.ArticleFeature
import com.veltavo.luna.features.CastMetadataFeature
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.features.BootstrapFeature
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.purchase.PurchaseFeature
import com.veltavo.luna.presentation.viewmodel.LunaPageViewModelParameters
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.TemplateBinder
import com.veltavo.luna.templateengine.TemplateEngine
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.luna.templateengine.pagination.InfiniteScrollPaginator
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Luna's features and template engine (the view models, helpers and the rest by kind are in
 * [com.veltavo.luna.di.AppModules]).
 */
object PresentationDiModule {
    val module: Module = module {
        // Features
        single { LoginFeature(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), getOrNull(), getOrNull()) }
        // singleOf resolves each constructor parameter by type; a parameter with no definition
        // fails when the feature is first requested.
        singleOf(::ContentFeature)
        singleOf(::ArticleFeature)
        singleOf(::CastMetadataFeature)
        singleOf(::PurchaseFeature)
        single { BootstrapFeature(get(), get(), get(), get()) }

        // Template engine
        singleOf(::TemplateEngineFeature)
        // ComponentBuilder, PageFactory and TemplateBinder below resolve to this one
        // TemplateEngine instance, so state set through one of them is seen by the others.
        singleOf(::TemplateEngine)
        single<ComponentBuilder> { get<TemplateEngine>() }
        single<PageFactory> { get<TemplateEngine>() }
        single<TemplateBinder> { get<TemplateEngine>() }
        singleOf(::InfiniteScrollPaginator)
        // factory builds a new parameters object for every injection, such as each page view
        // model, and resolves its seven dependencies at that moment.
        factory { LunaPageViewModelParameters(get(), get(), get(), get(), get(), get(), get()) }
    }
}
