/*
 * Supplies a WebAuthViewModel on demand through Koin's view-model resolution against the owner's
 * ViewModelStore, so repeated calls for the same owner get the instance that store already keeps.
 */
package com.veltavo.tve.presentation.activities

import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.presentation.viewmodel.WebAuthViewModel
import kotlin.jvm.functions.Function0
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthViewModelLazy(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : () -> WebAuthViewModel {

    /**
     * The owner must also be a ViewModelStoreOwner or the cast throws; definitions come from the
     * global context's root scope, and the untyped parameters function is cast to a
     * ParametersHolder supplier before use.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): WebAuthViewModel =
        @Suppress("UNCHECKED_CAST")
        resolveViewModel(
            WebAuthViewModel::class, (owner as ViewModelStoreOwner).viewModelStore, null,
            CreationExtras.Empty, qualifier, GlobalContext.get().scopeRegistry.rootScope,
            parameters as (() -> ParametersHolder)?
        )
}
