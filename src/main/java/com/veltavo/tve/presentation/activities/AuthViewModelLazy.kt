package com.veltavo.tve.presentation.activities

import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.presentation.viewmodel.WebAuthViewModel
import kotlin.jvm.functions.Function0
import org.koin.androidx.viewmodel.ext.android.b
import org.koin.core.qualifier.Qualifier

/**
 * Resolves WebAuthViewModel against the given lifecycle owner on each invoke, passing the
 * qualifier and parameters through.
 */
class AuthViewModelLazy(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: Function0<*>?
) : () -> WebAuthViewModel {

    override fun invoke(): WebAuthViewModel =
        b.b(owner, WebAuthViewModel::class, qualifier, parameters)
}
