/*
 * Extension helpers for finding the Activity behind a context or view, searching view trees by
 * class, and classifying the device. Device checks combine the UI mode, the Fire TV system
 * feature, the manufacturer and boolean resources. getDeviceType orders these checks, and its
 * result feeds isAndroid, isFireOs and getPlatformName.
 */
package com.veltavo.common

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.veltavo.common.system.DeviceInfo
import com.veltavo.idsgo.R
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf

fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps ContextWrapper layers until an Activity appears; a context that is neither ends the
    // walk with null.
    while (context !is Activity) {
        context = (context as? ContextWrapper)?.baseContext ?: return null
    }

    return context
}

fun <T : Any> ViewGroup.findFirstViewByClass(kClass: KClass<out T>): T? {
    // Searches depth-first in child order: a matching child wins before its own descendants are
    // searched, and subclasses of kClass also match.
    children.forEach { childView ->
        when {
            childView::class.isSubclassOf(kClass) -> return childView as T
            childView is ViewGroup -> childView.findFirstViewByClass(kClass)?.let { return it }
            else -> Unit
        }
    }
    return null
}

fun View.getActivity(): Activity? {
    return this.context.findActivity()
}

fun Context.isAndroidTv(): Boolean {
    return this.isTvMode() && !this.isFireTv()
}

fun Context.isAndroid(): Boolean {
    // Needs both the phone resource flag and the ANDROID device type, so a device in TV mode never
    // qualifies.
    return this.isPhone() && getDeviceType() == "ANDROID"
}

fun Context.isFireOs(): Boolean {
    return this.isPhone() && getDeviceType() == "FIREOS"
}

fun Context.isFireTv(): Boolean {
    return this.isTvMode() && this.packageManager.hasSystemFeature("amazon.hardware.fire_tv")
}

fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.is_tablet)
}

fun Any?.isNotNull(): Boolean {
    return this != null
}

fun String?.isNotNullOrEmpty(): Boolean {
    return this.isNullOrEmpty().not()
}

fun Context.isPhone(): Boolean {
    return resources.getBoolean(R.bool.is_phone)
}

fun Context.isTvMode(): Boolean {
    return (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
}

// Android phones and Android TV count as ANDROID, every other device type as FIREOS.
fun Context.getPlatformName(): String {
    // FIRETV reaches the else branch, so it maps to FIREOS.
    return when (getDeviceType()) {
        "ANDROID" -> "ANDROID"
        "ANDROIDTV" -> "ANDROID"
        "FIREOS" -> "FIREOS"
        else -> "FIREOS"
    }
}

fun Context.getDeviceType(): String {
    val isAmazon = DeviceInfo.manufacturer == "Amazon"
    // Order matters: an Amazon device with the Fire TV feature would otherwise be reported as
    // FIREOS, so the Fire TV check comes first.
    return when {
        this.isFireTv() -> "FIRETV"
        isAmazon -> "FIREOS"
        this.isTvMode() -> "ANDROIDTV"
        else -> "ANDROID"
    }
}

/** Property forms of [isFireOs], [isTvMode], [isNotNull] and [isNotNullOrEmpty], as some callers read them. */
val Context.isFireOs: Boolean
    @JvmName("isFireOsValue") get() = isFireOs()

val Context.isTvMode: Boolean
    @JvmName("isTvModeValue") get() = isTvMode()

val Any?.isNotNull: Boolean
    @JvmName("isNotNullValue") get() = isNotNull()

val String?.isNotNullOrEmpty: Boolean
    @JvmName("isNotNullOrEmptyValue") get() = isNotNullOrEmpty()
