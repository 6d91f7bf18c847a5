package com.veltavo.luna

import android.content.Context
import com.veltavo.luna.mobile.di.scrollableNavBarModule

/** Starts Luna's own Koin graph the way BaseLunaApplication does (KoinInitializer). */
fun startLunaKoin(context: Context) {
    com.veltavo.luna.utils.KoinInitializer(context).start(scrollableNavBarModule)
}
