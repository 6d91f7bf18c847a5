/*
 * Koin module registering one PictureInPictureFeature whose three constructor arguments are
 * resolved by type.
 */
package com.veltavo.luna.di

import com.veltavo.luna.features.PictureInPictureFeature
import org.koin.dsl.module

val PictureInPictureModule = module {
    single {
        PictureInPictureFeature(
            get(),
            get(),
            get()
        )
    }
}
