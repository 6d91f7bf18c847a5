/*
 * Binds a text view to the session's DebugOverlayState while attached: visibility follows the
 * enable flag and the text follows the state's lines, both on the main thread.
 */
package com.veltavo.debugoverlay

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.veltavo.di.DependencyInjector
import com.veltavo.di.playerSessionQualifier
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the session's extra debug lines over the player while the debug overlay is on.
 */
class PlayerDebugOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val subscriptions = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Passing the context lets getKoin start the player's Koin if it has been released.
        val state = DependencyInjector.getKoin(context)
            .getOrCreateScope("playerSession", playerSessionQualifier()).getOrNull<DebugOverlayState>() ?: return
        subscriptions.addAll(
            state.configs.observeOn(AndroidSchedulers.mainThread())
                .subscribe { visibility = if (state.enabled) VISIBLE else GONE },
            state.text.observeOn(AndroidSchedulers.mainThread()).subscribe { text = it }
        )
    }

    override fun onDetachedFromWindow() {
        // clear rather than dispose keeps the container usable for the next attach.
        subscriptions.clear()
        super.onDetachedFromWindow()
    }
}
