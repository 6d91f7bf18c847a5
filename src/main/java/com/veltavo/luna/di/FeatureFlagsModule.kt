/*
 * Koin module providing one shared FeatureFlagsFeature, built from one resolved dependency.
 */
package com.veltavo.luna.di

import com.veltavo.luna.features.FeatureFlagsFeature
import org.koin.dsl.module

val FeatureFlagsModule = module {
    single { FeatureFlagsFeature(get()) }
}
