/*
 * Reads the running device's platform SDK level from Build.VERSION.
 */
package com.veltavo.luna.mobile.presentation.viewmodel

import android.os.Build

internal object BuildInfo {
  fun getSdkInt(): Int = Build.VERSION.SDK_INT
}
