package com.veltavo.tve.domain.usecases

/** Access to the loaded app config. */
class ConfigStateUseCase(private val getConfigUseCase: GetConfigUseCase)
