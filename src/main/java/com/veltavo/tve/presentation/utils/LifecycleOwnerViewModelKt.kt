package com.veltavo.tve.presentation.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.di.KoinManager
import org.koin.core.context.GlobalContext

/**
 * The view model delegate the page templates and tab components take from the lifecycle owner they
 * are handed (a fragment or activity, so also the view model store owner), as Koin 2 offered it
 * for any LifecycleOwner: on first access the owner's store keeps the instance Koin makes.
 */
inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> {
    val owner = this
    val modelClass = T::class
    return lazy(LazyThreadSafetyMode.NONE) {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
                // luna's view models are defined in luna's own Koin, the app's in the global one
                (KoinManager.getKoin().getOrNull<Any>(modelClass.kotlin) ?: GlobalContext.get().get<Any>(modelClass.kotlin)) as VM
        }
        ViewModelProvider(owner as ViewModelStoreOwner, factory)[modelClass.java]
    }
}
