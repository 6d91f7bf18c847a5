/*
 * Full-screen Cast expanded controller that turns two control slots into 10-second rewind and
 * forward buttons, adds a Cast route button and a kebab item to the menu, and mirrors the
 * CastViewModel's casting state onto the startText view. Errors are shown through an injected
 * DialogLauncher under a fixed request code. The result returns through onActivityResult, where
 * the try-again answer makes the view model refresh its content id.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.DialogFragment
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.dialog.DialogLauncher
import com.veltavo.luna.presentation.dialog.DialogResultDispatcher
import com.veltavo.tve.databinding.PlayerControlsBinding
import com.veltavo.tve.extensions.getContentView
import com.veltavo.tve.extensions.isAndroidROrLater
import com.veltavo.tve.presentation.viewmodel.CastViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CastExpandedControllerActivity : ExpandedControllerActivity() {
    /**
     * Set in onCreate from the activity's content view and read by the casting observer added in
     * onStart, so onCreate must run first.
     */
    lateinit var binding: PlayerControlsBinding
    val viewModel by viewModel<CastViewModel>()
    private val castDialog by inject<DialogLauncher>()
    private var dialogFragment: DialogFragment? = null

    private fun showErrorDialog() {
        castDialog.show(
            host = DialogLauncher.DialogHost.ActivityHost(this),
            requestCode = ID_CAST_ERROR_DIALOG,
            title = R.string.error,
            message = R.string.error_generic_message,
            positiveButton = R.string.try_again,
            negativeButton = R.string.ok,
        )
    }

    /**
     * The dispatcher gets the error dialog's request code alongside the incoming one; the positive
     * callback is the dialog's try-again button, which asks the view model to reload the content
     * id.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        DialogResultDispatcher.dispatchResult(
            launchedRequestCode = ID_CAST_ERROR_DIALOG,
            activityRequestCode = requestCode,
            activityResultCode = resultCode,
            data = data,
            positiveButtonCallback = {
                viewModel.refreshContentId()
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlayerControlsBinding.bind(getContentView())
        // Slots 1 and 2 of the controller's button bar are reused for rewind and forward,
        // replacing their images below.
        val rewind = getButtonImageViewAt(1)
        val forward = getButtonImageViewAt(2)

        val typedArray: TypedArray = obtainStyledAttributes(
            intArrayOf(
                R.attr.selectableItemBackgroundBorderless,
            ),
        )
        typedArray.recycle()

        rewind.setImageResource(R.drawable.ic_expanded_cast_rewind_10s)
        forward.setImageResource(R.drawable.ic_expanded_cast_forward_10s)

        // Skip steps are in milliseconds, so 10000 moves playback by 10 seconds, matching the
        // icons set above.
        uiMediaController.bindViewToRewind(rewind, 10000)
        uiMediaController.bindViewToForward(forward, 10000)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.cast_menu, menu)
        // Wires the media_route_menu_item from cast_menu as the Cast route picker; returning true
        // keeps the menu shown.
        CastButtonFactory.setUpMediaRouteButton(this, menu, R.id.media_route_menu_item)
        return true
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        super.onOptionsItemSelected(menuItem)
        // The kebab item opens dialogFragment when one is set, otherwise the cast error dialog;
        // every item is reported as handled.
        if (menuItem.itemId == R.id.kebabIcon) {
            dialogFragment?.show(supportFragmentManager, null)
                ?: run {
                    showErrorDialog()
                }
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // Each casting value hides startText when true and shows it when false, then rebuilds the
        // options menu so the Cast items are refreshed.
        viewModel.casting.observe(
            this,
            { casting ->
                binding.startText.toggleVisibility(casting)
                invalidateOptionsMenu()
            },
        )
    }

    private fun View.toggleVisibility(visible: Boolean) {
        visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplied whenever focus returns; on R and later the window draws behind the system
        // bars, and earlier versions use layout flags that lay content out behind the status and
        // navigation bars.
        if (hasFocus) {
            if (isAndroidROrLater(Build.VERSION.SDK_INT)) {
                window.setDecorFitsSystemWindows(false)
            } else {
                window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            }
        }
    }

    companion object {
        /**
         * Shared by showErrorDialog and onActivityResult so only results from this dialog trigger
         * the refresh.
         */
        private const val ID_CAST_ERROR_DIALOG = 1234
    }
}
