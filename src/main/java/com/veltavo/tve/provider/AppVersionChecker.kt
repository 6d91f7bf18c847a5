/*
 * Decides whether the installed app is older than the minimum version in config. isUpdateRequired
 * reads versions.minimumVersion, isMinimumVersionGreater splits it and versionName on dots, and
 * isVersionGreater compares major, minor and patch in that order.
 */
package com.veltavo.tve.provider

import com.veltavo.luna.utils.LunaStringUtils
import com.veltavo.tve.domain.usecases.GetConfigUseCase

class AppVersionChecker(
        private val versionName: String = "3.58.0",
        private val getConfigUseCase: GetConfigUseCase,
) : VersionGate {

    companion object {}

    override fun isUpdateRequired(): Boolean =
            isMinimumVersionGreater(getConfigUseCase.versions?.minimumVersion)

    /**
     * Compares the first three segments as integers, most significant first: minimum 3.60.0
     * against app 3.58.0 ties on 3, then 60 > 58 gives true; equal versions give false.
     */
    private fun isVersionGreater(versionSegments1: List<String>, versionSegments2: List<String>): Boolean {
        return versionSegments1[0].toInt() > versionSegments2[0].toInt() ||
                versionSegments1[0].toInt() == versionSegments2[0].toInt() &&
                versionSegments1[1].toInt() > versionSegments2[1].toInt() ||
                versionSegments1[0].toInt() == versionSegments2[0].toInt() &&
                versionSegments1[1].toInt() == versionSegments2[1].toInt() &&
                versionSegments1[2].toInt() > versionSegments2[2].toInt()
    }

    private fun compareVersionSegments(
            minVersionSegments: List<String>,
            appVersionSegments: List<String>
    ) = isVersionGreater(minVersionSegments, appVersionSegments)

    private fun isMinimumVersionGreater(minimumVersion: String?): Boolean =
            try {
                // A null or invalid minimum gives false. Fewer than three segments, or a
                // non-numeric one, throws and the catch returns false. Characters other than
                // digits and dots are stripped from versionName first, so 3.58.0-beta compares as
                // 3.58.0.
                minimumVersion
                        ?.takeIf { LunaStringUtils.isValid(it) }
                        ?.split(".")
                        ?.let { minVersionSegments ->
                            compareVersionSegments(
                                    minVersionSegments,
                                    versionName.replace(Regex("[^0-9.]"), "").split("."),
                            )
                        }
                        ?: false
            } catch (e: Exception) {
                false
            }
}
