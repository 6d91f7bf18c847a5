/*
 * Context and View extensions for finding the hosting Activity, checking the device form factor,
 * converting microseconds and testing strings. The file also holds a lookup table from device
 * model name to ModelDeviceType.
 */
package com.veltavo.player.extension

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Walks the ContextWrapper chain through baseContext until it reaches an Activity. A context that
 * is neither an Activity nor a ContextWrapper, such as the base context at the bottom of an
 * application's chain, gives null.
 */
fun Context.findActivity(): Activity? =
    when (this) {
        is Activity -> {
            this
        }

        is ContextWrapper -> {
            baseContext?.findActivity()
        }

        else -> {
            null
        }
    }

/**
 * The result is truncated toward zero, so 1_999 microseconds gives 1 millisecond and -1_500 gives
 * -1.
 */
fun Long.microsecondsToMillis(): Long = toDuration(DurationUnit.MICROSECONDS).inWholeMilliseconds

fun View.findActivityForView(): Activity? = context.findActivity()

/**
 * The API-level check short-circuits, so below Android M this returns false without querying the
 * package manager.
 */
fun Context.isAutomotive(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)

fun String?.isNonEmptyString(): Boolean = !this.isNullOrEmpty()

fun Context.isTelevision(): Boolean {
    val uiModeManager = applicationContext.getSystemService(Context.UI_MODE_SERVICE)
    // Only the television mode type counts; desk, car, watch and normal modes all return false.
    return (uiModeManager as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

// Maps lowercase device model names to their device type.
val MODEL_DEVICE_TYPES: Map<String, ModelDeviceType> = mapOf(
    "c71kw200" to ModelDeviceType.DIRECTV,
    "c71kw400" to ModelDeviceType.DIRECTV,
    "hp40ax2" to ModelDeviceType.DIRECTV,
    "p21kw500" to ModelDeviceType.DIRECTV,
    "b820c-a15-zte" to ModelDeviceType.IZZI,
    "b820c-a15_zte" to ModelDeviceType.IZZI,
    "hy40a1" to ModelDeviceType.IZZI,
    "hy4002" to ModelDeviceType.IZZI,
    "franklin" to ModelDeviceType.IZZI,
    "b866v2f" to ModelDeviceType.MEGA_CABLE,
    "b826c-a12-zte" to ModelDeviceType.MEGA_CABLE,
    "b826c-a12_zte" to ModelDeviceType.MEGA_CABLE,
    "ucw4046meg" to ModelDeviceType.MEGA_CABLE,
    "b866v2-zte" to ModelDeviceType.MEGA_CABLE,
    "b866v2_zte" to ModelDeviceType.MEGA_CABLE,
    "usw8052skb" to ModelDeviceType.SKY_BR,
    "skr02" to ModelDeviceType.SKY_BR,
    "kstb3226" to ModelDeviceType.SKY_MX,
    "sei800skm" to ModelDeviceType.SKY_MX,
    "zxv10" to ModelDeviceType.SKY_MX,
    "b866v2-h" to ModelDeviceType.SKY_MX,
    "sei500l" to ModelDeviceType.VTR,
    "sei400tv" to ModelDeviceType.VTR,
    "ipa1114hdw" to ModelDeviceType.VTR,
)

/**
 * Call form of [View.findActivityForView] taking the view as an argument.
 */
@JvmName("findActivityForViewOf")
fun findActivityForView(view: View): Activity? = view.findActivityForView()
