/*
 * Opens the app's update destination from the splash screen, preferring the configured deep link
 * and falling back to the CTA URL from the same config. `launch` picks the URL, checks it with
 * `isValidUri` and starts an ACTION_VIEW intent. If no activity can handle that intent,
 * `launchCtaAction` retries with the CTA URL. Any path that cannot open a URL ends in
 * `showUpdateError`'s toast.
 */
package com.veltavo.tve.ui.components.factories.splash

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.veltavo.common.isNotNull
import com.veltavo.idsgo.R
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.extensions.showCustomToast

class SplashUpdateLauncher(
    private val getConfigUseCase: GetConfigUseCase,
) : UpdateLauncher {
    override fun launch(context: Context?) {
        val deepLink = getConfigUseCase.versions?.deepLink
        // A null or empty deep link falls through to the CTA URL.
        val url = (if (deepLink.isNotNull() && !deepLink.isNullOrEmpty()) deepLink else null) ?: ctaActionUrl
        // Reached when both config values are null or empty, so there is nothing to open.
        if (url.isNullOrEmpty()) {
            showUpdateError(context)
            return
        }

        try {
            val uri = Uri.parse(url) ?: return

            // A string with no "scheme:" part, or with a scheme but no authority, fails this check
            // and shows the error instead of starting an intent.
            if (!isValidUri(uri)) {
                showUpdateError(context)
                return
            }

            val deepLinkIntent = Intent(Intent.ACTION_VIEW, uri)
            // With a null context nothing starts and no error toast appears.
            context?.startActivity(deepLinkIntent)
        } catch (e: ActivityNotFoundException) {
            // When the deep link was empty, this retries the same CTA URL, so a second failure
            // lands in `launchCtaAction`'s catch and shows the error.
            launchCtaAction(context)
        }
    }

    fun isValidUri(uri: Uri): Boolean {
        return uri.scheme != null && uri.host != null
    }

    fun launchCtaAction(context: Context?) {
        try {
            val ctaUrl = ctaActionUrl
            val uri = Uri.parse(ctaUrl)!!
            if (isValidUri(uri)) {
                val ctaIntent = Intent(Intent.ACTION_VIEW, uri)
                context?.startActivity(ctaIntent)
            } else {
                showUpdateError(context)
            }
        } catch (e: Exception) {
            // Any exception thrown while parsing or starting the CTA intent ends here.
            showUpdateError(context)
        }
    }

    fun showUpdateError(context: Context?) {
        context?.showCustomToast(R.string.splash_update_button_error_message)
    }

    /**
     * Read fresh from config on each access, not cached.
     */
    val ctaActionUrl: String? get() = getConfigUseCase.versions?.ctaAction
}
