package com.veltavo.luna.presentation.di

import android.os.Build
import com.veltavo.luna.templateengine.PageFactory
import com.veltavo.luna.data.providers.LocaleProvider
import com.veltavo.luna.di.isPhoneQualifier
import com.veltavo.luna.di.sdkQualifier
import com.veltavo.luna.features.ArticleFeature
import com.veltavo.luna.features.CastMetadataFeature
import com.veltavo.luna.features.ContentFeature
import com.veltavo.luna.features.FeatureManager
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.infrastructure.AndroidLocaleProvider
import com.veltavo.luna.mappers.MapperMarker
import com.veltavo.luna.presentation.RotationPlayerInterface
import com.veltavo.luna.presentation.SystemAutoRotationHelper
import com.veltavo.luna.presentation.interfaces.PlayerInterface
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.luna.utils.SimpleOrientationListener
import androidx.lifecycle.Lifecycle
import android.content.Context
import com.veltavo.luna.presentation.arkose.ArkoseViewModel
import com.veltavo.luna.presentation.debug.DebugViewModel
import com.veltavo.luna.presentation.interfaces.AutoRotationHelper
import com.veltavo.luna.presentation.viewmodel.ApplicationRestartViewModel
import com.veltavo.luna.presentation.viewmodel.AuthViewModel
import com.veltavo.luna.presentation.viewmodel.EuPortabilityViewModel
import com.veltavo.luna.presentation.viewmodel.LunaPageViewModelParameters
import com.veltavo.luna.presentation.viewmodel.PageViewModel
import com.veltavo.luna.presentation.viewmodel.TabbedPageViewModel
import com.veltavo.luna.presentation.viewmodel.TabbedPageViewModel2
import com.veltavo.luna.presentation.viewmodel.helpers.ComponentRenderHelper
import com.veltavo.luna.presentation.viewmodel.helpers.ShowComponentsLoader
import com.veltavo.luna.presentation.viewmodel.helpers.TabbedPageHelper
import com.veltavo.luna.templateengine.ComponentBuilder
import com.veltavo.luna.templateengine.TemplateBinder
import com.veltavo.luna.templateengine.TemplateEngine
import com.veltavo.luna.templateengine.TemplateEngineFeature
import com.veltavo.luna.templateengine.componentsUpdate.LunaComponentsUpdater
import com.veltavo.luna.templateengine.pagination.InfiniteScrollPaginator
import com.veltavo.luna.utils.AppRestarter
import com.veltavo.luna.utils.ComponentNameProvider
import com.veltavo.luna.utils.LauncherComponentNameProvider
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Luna's features, template engine and view models.
 */
object PresentationDiModule {
    val module: Module = module {
        single<Boolean>(isPhoneQualifier) { androidContext().resources.configuration.smallestScreenWidthDp < TABLET_MIN_WIDTH_DP }
        single<Int>(sdkQualifier) { Build.VERSION.SDK_INT }
        single<ComponentNameProvider> { LauncherComponentNameProvider(androidContext()) }
        single<LocaleProvider> { AndroidLocaleProvider(androidContext()) }
        singleOf(::AppRestarter)
        singleOf(::MapperMarker)

        // Features
        singleOf(::UserAnalyticsFeature)
        single { LoginFeature(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), getOrNull(), getOrNull()) }
        singleOf(::ContentFeature)
        singleOf(::ArticleFeature)
        singleOf(::FeatureManager)
        singleOf(::CastMetadataFeature)

        // Template engine
        singleOf(::TemplateEngineFeature)
        singleOf(::TemplateEngine)
        single<ComponentBuilder> { get<TemplateEngine>() }
        single<PageFactory> { get<TemplateEngine>() }
        single<TemplateBinder> { get<TemplateEngine>() }
        singleOf(::InfiniteScrollPaginator)
        factory { ComponentRenderHelper(androidContext()) }
        factoryOf(::TabbedPageHelper)
        factoryOf(::LunaComponentsUpdater)
        factory { LunaPageViewModelParameters(get(), get(), get(), get(), get(), get(), get()) }
        factoryOf(::ShowComponentsLoader)
        single<AutoRotationHelper> { SystemAutoRotationHelper(androidContext()) }
        single<PlayerInterface> { RotationPlayerInterface(get()) }
        factory { (lifecycle: Lifecycle, context: Context) -> OrientationListener(lifecycle, SimpleOrientationListener(context)) }

        // View models
        viewModel { PageViewModel(get(), get(), get(), get(), get()) }
        viewModel { TabbedPageViewModel(get(), get()) }
        viewModel { TabbedPageViewModel2(get()) }
        viewModel { AuthViewModel(get(), get(), get(), get(), get()) }
        viewModel { ArkoseViewModel(get()) }
        viewModel { ApplicationRestartViewModel(get()) }
        viewModel { EuPortabilityViewModel(get()) }
        viewModel { DebugViewModel(get(), get(), get(), get(), get()) }
    }

    private const val TABLET_MIN_WIDTH_DP = 600
}
