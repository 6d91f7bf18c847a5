/*
 * Koin module for navigation, in which one BackPressDispatcher singleton is registered under both
 * back-navigation interfaces, so every consumer of either gets the same object.
 */
package com.veltavo.luna.di

import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.features.navigation.back.BackNavigator
import com.veltavo.luna.features.navigation.back.BackPressConsumer
import com.veltavo.luna.features.navigation.back.BackPressDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val NavigationModule = module {
    // androidContext() needs an Android context registered when Koin starts; the other three
    // arguments are resolved by type.
    single { NavigationFeature(androidContext(), get(), get(), get()) }
    single { BackPressDispatcher() }
    // Both back-navigation interfaces resolve to the shared dispatcher instance.
    single<BackNavigator> { get<BackPressDispatcher>() }
    single<BackPressConsumer> { get<BackPressDispatcher>() }
}
