/*
 * Finds the partner logo image and its container in a parent view and hides both. It then loads
 * imageUrl into the image, and the load callback's flag shows or hides both views together.
 */
package com.veltavo.partners

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veltavo.utils.loadImageWithCallback
import com.veltavo.videoplayer.PlayerErrorViewIds

internal class PartnerLogoView : PartnerBinder {
    var logoImage: ImageView? = null
    var container: View? = null
    var imageUrl: String? = null

    fun loadImage() {
        val image = imageUrl
        val logo = logoImage
        // Does nothing until both a URL and a bound image view exist.
        if (image != null && logo != null) {
            logo.loadImageWithCallback(image) { show -> setVisible(show) }
        }
    }

    fun setVisible(show: Boolean) {
        container?.visibility = if (show) View.VISIBLE else View.GONE
        logoImage?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun bind(parent: ViewGroup?) {
        logoImage = parent?.findViewById<ImageView>(PlayerErrorViewIds.PLAYER_PARTNER_LOGO_IMAGE_ID)
        container = parent?.findViewById<View>(PlayerErrorViewIds.PLAYER_PARTNER_LOGO_CONTAINER_ID)
        // Hidden first, so nothing shows before the load result arrives.
        setVisible(false)
        loadImage()
    }
}
