/*
 * A ConstraintLayout that shows a pause-ad bitmap and speaks a sponsor line to accessibility
 * services. Instances come from inflate, which expects this class to be the root of the pause_ad
 * layout. Each method looks up the pause_ad_image child by id on every call, so that id must exist
 * in the layout.
 */
package com.veltavo.adtech.sdk.pauseads.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.adtech.sdk.R

internal class PauseAdsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {

        fun inflate(context: Context): PauseAdsView {
            // With a null parent the inflated root is returned unattached. The cast throws
            // ClassCastException if the layout root is some other view type.
            return LayoutInflater.from(context).inflate(R.layout.pause_ad, null) as PauseAdsView
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        findViewById<ImageView>(R.id.pause_ad_image)
            .setImageBitmap(bitmap)
    }

    fun clearImage() {
        // Setting a null drawable empties the image view and drops its reference to the bitmap
        // shown earlier.
        findViewById<ImageView>(R.id.pause_ad_image)
            .setImageDrawable(null)
    }

    fun announceSponsor(sponsor: String) {
        // An empty sponsor ("") selects the no-sponsor narration. Any other value, such as "Acme",
        // is formatted into the sponsor narration string.
        val sponsorMessage = if (sponsor.isNotEmpty()) {
            context.getString(R.string.pause_ads_narration_sponsor, sponsor)
        } else {
            context.getString(R.string.pause_ads_narration_no_sponsor)
        }
        findViewById<ImageView>(R.id.pause_ad_image).announceForAccessibility(sponsorMessage)
    }
}
