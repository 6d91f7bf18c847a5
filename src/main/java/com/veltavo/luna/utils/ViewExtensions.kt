package com.veltavo.luna.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

fun Context.showToast(message: String, long: Boolean = false) {
    Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/** Adds [child] with [layoutParams], taking it from its old parent first. */
fun ViewGroup.addViewWithParams(child: View, layoutParams: ViewGroup.LayoutParams) {
    (child.parent as? ViewGroup)?.removeView(child)
    addView(child, layoutParams)
}

/** Runs [block] once [view] has been laid out (at once if it already is). */
fun onLayoutReady(view: View, block: () -> Unit) {
    if (view.isLaidOut && !view.isLayoutRequested) {
        block()
        return
    }
    view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/** Runs [block] on the view's thread once [lifecycle] is started. */
fun View.runWhenLifecycleReady(lifecycle: Lifecycle, block: () -> Unit) {
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        post(block)
        return
    }
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            lifecycle.removeObserver(this)
            post(block)
        }
    })
}

/** The height of the system bars over the top of the window, as the view's insets report it. */
fun getTopHeight(view: View): Int =
    ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0

/** The status bar height of the platform, for when the insets are not known yet. */
fun getDefaultTopHeight(view: View): Int {
    val resources = view.resources
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

fun getBasePadding(view: View): Int = view.paddingTop
