/*
 * Koin module holding one lazily created ProfilesFeature built from five dependencies resolved by
 * type.
 */
package com.veltavo.luna.di

import com.veltavo.luna.features.ProfilesFeature
import org.koin.dsl.module

val ProfilesModule = module {
    single {
        ProfilesFeature(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
