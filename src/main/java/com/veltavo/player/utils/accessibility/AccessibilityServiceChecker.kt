/*
 * Reports whether any enabled spoken-feedback accessibility service comes from a package whose
 * name contains "talkback". It does this by asking the AccessibilityManager for the enabled
 * services and scanning their package names.
 */
package com.veltavo.player.utils.accessibility

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager

class AccessibilityServiceChecker(private val context: Context,
                                  private val accessibilityManager : AccessibilityManager? =
                                      context.getSystemService(Context.ACCESSIBILITY_SERVICE) as?
                                          AccessibilityManager) {

    fun isTalkBackEnabled(): Boolean = isServiceEnabled(TALKBACK)

    /**
     * Returns false when the manager is null or the list is empty. The match is a case-sensitive
     * substring test, so any package name merely containing the keyword counts.
     */
    private fun isServiceEnabled(keyword: String): Boolean {
        val accessibilityServices = accessibilityManager
            ?.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_SPOKEN)
        accessibilityServices?.let { it ->
            for (service in it) {
                val packageName: String = service.resolveInfo.serviceInfo.packageName
                if (packageName.contains(keyword)) return true
            }
        }
        return false
    }

    companion object {
        private const val TALKBACK = "talkback"
    }
}
