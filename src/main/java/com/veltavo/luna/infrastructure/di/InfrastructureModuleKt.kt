/*
 * Builds the Koin module by applying DataSourcesModuleDefinition as its declaration.
 */
package com.veltavo.luna.infrastructure.di

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module(moduleDeclaration = DataSourcesModuleDefinition)
