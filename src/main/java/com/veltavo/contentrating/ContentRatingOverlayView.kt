/*
 * Is the extra-overlay view for content rating. It resolves its presenter lazily from Koin's root
 * scope, using the ContentRatingPresenter type qualifier and passing itself as a parameter. It
 * calls notifyPresenterAttached while it is being constructed.
 */
package com.veltavo.contentrating

import android.content.Context
import android.util.AttributeSet
import com.veltavo.di.DependencyInjector
import com.veltavo.overlay.extraoverlay.ExtraOverlayPresenter
import com.veltavo.overlay.extraoverlay.ExtraOverlayView
import org.koin.core.qualifier.TypeQualifier

class ContentRatingOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ExtraOverlayView(context, attrs, defStyleAttr) {

    override val presenter: ExtraOverlayPresenter by run {
        val koin = DependencyInjector.getKoin(context)
        val qualifier = TypeQualifier(ContentRatingPresenter::class)
        val parameters = { org.koin.core.parameter.parametersOf(this) }
        val mode = org.koin.mp.KoinPlatformTools.defaultLazyMode()
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        val scope = koin.scopeRegistry.rootScope
        // The lazy delegate delays the lookup until presenter is first read, in Koin's platform
        // default thread-safety mode.
        lazy(mode) { scope.get<ExtraOverlayPresenter>(ExtraOverlayPresenter::class, qualifier, parameters) }
    }

    init {
        notifyPresenterAttached()
    }
}
