package com.veltavo.mux.di

import discovery.koin.core.component.KoinComponent

/**
 * Marker combining KoinComponent for types that resolve dependencies from Koin.
 */
interface KoinProvider : KoinComponent
