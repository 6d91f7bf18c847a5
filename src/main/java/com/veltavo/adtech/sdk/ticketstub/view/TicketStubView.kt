/*
 * Shows an ad image over the player and opens its link when tapped. setBitmap puts a bitmap in the
 * image view, shows its layout with a show animation and sets a tap to open the URL paired with
 * that bitmap. hideTicketStub makes the layout invisible and plays a hide animation; when the
 * animation ends it calls hide() on the view model. The Activity used to open URLs is looked up
 * when the view is attached, so a tap before that starts nothing. The view model can come from the
 * constructor or from setViewModel.
 */
package com.veltavo.adtech.sdk.ticketstub.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.adtech.sdk.ticketstub.viewmodel.TicketStubViewModel
import com.veltavo.player.utils.findActivityFromView
import timber.log.Timber

class TicketStubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModel: TicketStubViewModel? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        fun inflate(context: Context): TicketStubView {
            val inflater = LayoutInflater.from(context)
            // Inflating with a null root applies no parent layout params, and the layout's root
            // element must be a TicketStubView or the cast throws.
            return inflater.inflate(LayoutIds.ticketStubView, null) as TicketStubView
        }
    }

    private var viewModel: TicketStubViewModel? = viewModel

    /**
     * Lazy lookups put off findViewById until first use, when inflation has already added the
     * child views, and keep the result after that.
     */
    private val ticketStubImageLayout: ConstraintLayout by lazy {
        findViewById(ViewIds.ticketStubImageLayout)
    }
    private val ticketStubImageView: ImageView by lazy {
        findViewById(ViewIds.ticketStubImage)
    }
    internal var activity: Activity? = null

    /**
     * first is the bitmap and second is the optional click URL. Each call replaces the click
     * listener, so a tap always opens the URL from the latest call.
     */
    fun setBitmap(ticketStub: Pair<Bitmap, String?>) {
        ticketStubImageView.setImageBitmap(ticketStub.first)
        ticketStubImageLayout.visibility = View.VISIBLE
        ticketStubImageLayout.startAnimation(AnimationUtils.loadAnimation(context, AnimationResources.ticketStubShow))
        ticketStubImageView.setOnClickListener {
            openClickThroughUrl(ticketStub.second)
        }
    }

    fun hideTicketStub() {
        // A null drawable means setBitmap has not run, so nothing is animated and the view model's
        // hide() is not called.
        if (ticketStubImageView.drawable != null) {
            ticketStubImageLayout.visibility = View.INVISIBLE
            val hideAnimation = AnimationUtils.loadAnimation(context, AnimationResources.ticketStubHide)
            hideAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(p0: Animation?) {
                    // Runs only after the hide animation finishes, and does nothing if no view
                    // model has been set.
                    viewModel?.hide()
                }

                override fun onAnimationStart(p0: Animation?) {
                    //do nothing
                }

                override fun onAnimationRepeat(p0: Animation?) {
                    //do nothing
                }
            })
            ticketStubImageLayout.startAnimation(hideAnimation)
        }
    }

    /**
     * A null URL only logs. With no attached Activity the safe call starts nothing. If no app
     * handles the URI, the exception is caught and logged.
     */
    fun openClickThroughUrl(clickThroughUrl: String?) {
        if (clickThroughUrl != null) {
            val uri: Uri = Uri.parse(clickThroughUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                activity?.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.d("Activity could not be started")
            }
        } else {
            Timber.d("cant open, empty click through URL")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This stores the Activity that openClickThroughUrl launches from, and the parent is cast
        // straight to FrameLayout.
        activity = (parent as FrameLayout).findActivityFromView()
    }

    fun setViewModel(viewModel: TicketStubViewModel?) {
        this.viewModel = viewModel
    }
}
