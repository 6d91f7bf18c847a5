package com.veltavo.player.ui.core.di

import org.koin.core.parameter.ParametersHolder

/** Koin 3 destructures up to five definition parameters; the player UI scope takes six. */
internal inline operator fun <reified T> ParametersHolder.component6(): T = elementAt(5, T::class)
