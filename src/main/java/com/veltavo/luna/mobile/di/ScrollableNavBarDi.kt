/*
 * Builds a Koin module that binds the mobile implementations of shared presentation interfaces,
 * the mobile view models and a Boolean flag read from a theme attribute. Singles are created once
 * and shared, while factories build a new instance on each lookup. The flag and the themed context
 * are registered under qualifiers, so callers must pass the same qualifier to get them.
 */
package com.veltavo.luna.mobile.di

import android.content.Context
import android.content.res.TypedArray
import com.veltavo.luna.di.themedContextQualifier
import com.veltavo.luna.mobile.IdIds
import com.veltavo.luna.mobile.StringIds
import com.veltavo.luna.mobile.StyleIds
import com.veltavo.luna.mobile.presentation.dialog.LunaDialogActivity
import com.veltavo.luna.mobile.presentation.video.MobileComponentRendererFilter
import com.veltavo.luna.mobile.presentation.video.MobileVideoPresentationHelper
import com.veltavo.luna.mobile.presentation.viewmodel.KeyPressViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.PictureInPictureActionsViewModel
import com.veltavo.luna.mobile.presentation.viewmodel.PictureInPictureViewModel
import com.veltavo.luna.mobile.templateengine.FocusHandler
import com.veltavo.luna.mobile.templateengine.ScrollController
import com.veltavo.luna.mobile.utils.MobilePlatformUtils
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.luna.presentation.interfaces.ComponentRendererFilter
import com.veltavo.luna.presentation.interfaces.VideoPresentationHelper
import com.veltavo.luna.templateengine.focus.ComponentFocusHelper
import com.veltavo.luna.templateengine.scroll.ScrollHandler
import com.veltavo.luna.utils.PlatformUtils
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * A lookup of Boolean without this qualifier does not resolve to the binding below.
 */
val scrollableNavBarQualifier = StringQualifier("isScrollableNavBar")

val scrollableNavBarModule: Module = module {
    // True when the themed navigation type equals the scrollable navigation bar value
    single<Boolean>(scrollableNavBarQualifier) {
        val attrs = intArrayOf(IdIds.value)
        // Resolves the single attribute in attrs against the given style, so the value is read at
        // index 0.
        val ta: TypedArray = androidContext().obtainStyledAttributes(StyleIds.value, attrs)
        // The finally block recycles the TypedArray even if a lookup throws; a missing attribute
        // gives null, which never equals the string, so the flag is false.
        try { ta.getString(0) == androidContext().getString(StringIds.value) } finally { ta.recycle() }
    }
    // Creates nothing itself and returns the Context passed as a lookup parameter, so callers must
    // supply one.
    factory<Context>(themedContextQualifier) { (context: Context) ->
        context
    }
    single<DialogLauncher> {
        DialogLauncher(LunaDialogActivity::class.java)
    }
    factory<ComponentFocusHelper> {
        FocusHandler()
    }
    factory<ScrollHandler> {
        ScrollController()
    }
    single<ComponentRendererFilter> {
        MobileComponentRendererFilter()
    }
    single<VideoPresentationHelper> {
        MobileVideoPresentationHelper(androidContext())
    }
    factory<PlatformUtils> {
        // Resolves the unqualified Context binding, not the themed one above.
        MobilePlatformUtils(get<Context>())
    }
    viewModel {
        KeyPressViewModel()
    }
    viewModel {
        // The first two arguments are resolved by type from the Koin graph.
        PictureInPictureViewModel(
            isPictureInPictureEnabled = get(),
            userAnalyticsFeature = get(),
            pm = androidContext().packageManager,
        )
    }
    viewModel {
        PictureInPictureActionsViewModel()
    }
}
