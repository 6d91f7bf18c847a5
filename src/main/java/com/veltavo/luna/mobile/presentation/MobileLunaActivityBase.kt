/*
 * Supplies this application's Koin module list through the overridden modules getter, which builds
 * a fresh one-element array holding scrollableNavBarModule.
 */
package com.veltavo.luna.mobile.presentation

import com.veltavo.luna.mobile.di.scrollableNavBarModule
import com.veltavo.luna.presentation.BaseLunaApplication
import org.koin.core.module.Module

abstract class MobileLunaActivityBase : BaseLunaApplication() {

    override val modules: Array<Module> get() =
        arrayOf(
            scrollableNavBarModule
        )
}
