/*
 * Context helpers for finding the hosting Activity, building logo descriptions, setting titles,
 * choosing an image timeout policy and showing custom toasts. showCustomToast and makeCustomToast
 * both inflate a view and pass it to showToastView, which places, shows and returns the toast.
 */
package com.veltavo.tve.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.veltavo.idsgo.R
import com.veltavo.luna.utils.ImageLoaderConfig
import com.veltavo.luna.utils.ImageUrlBuilder
import com.veltavo.tve.databinding.ToastBinding
import com.veltavo.tve.presentation.utils.isTelevision

/**
 * Walks the baseContext chain through wrappers and returns the first Activity it finds. It returns
 * null once it reaches a context that is not a ContextWrapper.
 */
fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

fun Context.getAppLogoDescription(): String =
    getString(R.string.app_logo_acc_name, resources.getString(R.string.app_name))

fun Context.getProviderLogoDescription(partnerName: String): String =
    getString(R.string.provider_logo_acc_name, partnerName)

/**
 * Only an Activity instance itself is retitled; a wrapped context is ignored because findActivity
 * is not used here.
 */
fun Context.setActivityTitle(title: String) {
    if (this is Activity) setTitle(title)
}

/**
 * The JVM name keeps this top-level function from clashing with the extension, which compiles to
 * the same static setActivityTitle(Context, String) signature.
 */
@JvmName("setActivityTitleOf")
fun setActivityTitle(context: Context, title: String) = context.setActivityTitle(title)

/**
 * Televisions get an ImageUrlBuilder built with 60; other devices get the default
 * ImageLoaderConfig instance.
 */
fun Context.getTimeoutPolicy() =
    if (isTelevision(this)) ImageUrlBuilder(
        30 + 30
    ) else ImageLoaderConfig.defaultInstance()

/**
 * The given id is set as the message text of the inflated toast layout.
 */
fun Context.showCustomToast(layoutResId: Int) {
    val binding = ToastBinding.inflate(LayoutInflater.from(this))
    binding.message.setText(layoutResId)
    this.showToastView(binding.root)
}

fun Context.makeCustomToast(layoutId: Int): Toast {
    return showToastView(View.inflate(this, layoutId, null))
}

/**
 * The toast is pinned to the top, offset by toast_msg_margin_top, shown for the long duration and
 * returned so callers can cancel it.
 */
fun Context.showToastView(toastView: View): Toast {
    val toast = Toast(this)
    toast.view = toastView
    toast.setGravity(
        Gravity.TOP,
        0,
        resources.getDimension(R.dimen.toast_msg_margin_top).toInt()
    )
    toast.duration = Toast.LENGTH_LONG
    toast.show()
    return toast
}
