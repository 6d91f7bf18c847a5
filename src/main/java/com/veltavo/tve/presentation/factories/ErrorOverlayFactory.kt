/*
 * Builds the error overlay view shown for a failed page. It inflates a layout, fills the title,
 * message and retry label from ErrorDisplayMapper's model of the PageError, and wires the retry
 * button to the caller's handler. On a television context it also shows a need-help line, taking
 * the link text from the injected config use case. There it makes the texts focusable only if
 * FocusUtils reports a touch device. The view is returned unattached, for the caller to place.
 */
package com.veltavo.tve.presentation.factories

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.veltavo.idsgo.R
import com.veltavo.luna.features.content.ErrorViewFactory
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.tve.Config
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.presentation.utils.isTelevision
import com.veltavo.tve.utils.ErrorDisplayMapper
import com.veltavo.tve.utils.FocusUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorOverlayFactory : ErrorViewFactory, KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens only on the television path, when
     * the help URL is read.
     */
    private val useCase: GetConfigUseCase by inject()

    override fun createView(
        parent: ViewGroup,
        errorState: PageError,
        retryHandler: () -> Unit
    ): View {
        // attachToRoot is false, so parent only supplies the context and layout params; the caller
        // must add the returned view itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tve_error_overlay, parent, false) as ViewGroup

        view.apply {
            val errorTitle = findViewById<AppCompatTextView>(R.id.error_title)
            val errorMsg = findViewById<AppCompatTextView>(R.id.error_message)
            val retryButton = findViewById<AppCompatButton>(R.id.retry_button)
            val needHelpText = findViewById<AppCompatTextView>(R.id.txtNeedHelp)
            val needHelpLink = findViewById<AppCompatTextView>(R.id.needHelpLinkTxt)

            val errorDisplayModel = ErrorDisplayMapper().mapError(parent.context, errorState)
            errorTitle.apply {
                text = errorDisplayModel.title
                // A null or empty title hides the view so no blank line takes up space, while the
                // message and button text are set even when empty.
                visibility =
                    if (TextUtils.isEmpty(errorDisplayModel.title)) View.GONE else View.VISIBLE
            }

            errorMsg.apply {
                text = errorDisplayModel.message
            }

            retryButton.apply {
                text = errorDisplayModel.ctaText
            }

            if (parent.context.isTelevision()) {
                needHelpText.isVisible = true
                needHelpLink.isVisible = true
                val helpUrl = useCase.featuresConfig?.urls?.helpUrl
                // When featuresConfig, urls or helpUrl is null, the link keeps whatever text the
                // layout defines.
                if (helpUrl != null) needHelpLink.text = helpUrl
            }
            retryButton.setOnClickListener { retryHandler() }

            // Only take the default focus when not running on Android TV.
            if (!Config.ISANDROIDTV) {
                retryButton.requestFocus()
            }
            // Messages on the error page are only focusable on touch devices.
            if (parent.context.isTelevision()) {
                // On a television context without touch, all four text views drop out of focus
                // traversal, which leaves the retry button as the focusable control.
                val isTouchDevice = FocusUtils.isTouchDevice(parent.context)
                errorMsg.isFocusable = isTouchDevice
                errorTitle.isFocusable = isTouchDevice
                needHelpText.isFocusable = isTouchDevice
                needHelpLink.isFocusable = isTouchDevice
            }

        }

        return view
    }
}
