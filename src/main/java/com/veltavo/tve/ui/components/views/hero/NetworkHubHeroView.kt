/*
 * Shows the network hub hero: getBindingView inflates the layout, keeps the binding and tints the
 * page's recycler background, and bindModel then fills the logo, banner and title texts and
 * records an impression. The binding is lateinit, so bindModel and every helper depend on
 * getBindingView having run first. The logo load callback decides whether the text title or the
 * logo image is shown.
 */
package com.veltavo.tve.ui.components.views.hero

import com.veltavo.tve.ui.components.views.trackNetworkHubItem
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.findActivity
import com.veltavo.common.getActivity
import com.veltavo.common.activity.findRootView
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.NetworkHubBinding
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.HeroNetworkHubModel
import com.veltavo.tve.ui.components.utils.findCoverArtwork
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.veltavo.tve.ui.components.views.loadImageUrlWithCallback

class NetworkHubHeroView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val lifecycleOwner: LifecycleOwner,
) : BaseComponentView<HeroNetworkHubModel>(context, attrs, defStyleAttr) {
    private lateinit var binding: NetworkHubBinding

    /**
     * On tablets the banner uses tabletImageUrl; on other devices it uses the cover artwork from
     * images, or an empty string when no cover is found.
     */
    private fun setNetWorkHubHeroImage(networkHub: HeroNetworkHubModel) {
        val urlImage = if (context.isTablet()) {
            networkHub.tabletImageUrl
        } else {
            (networkHub.images.findCoverArtwork())?.src ?: ""
        }

        binding.networkHubBannerImage.loadImageUrl(urlImage)
    }

    /**
     * The title text is filled before the logo load starts, so it is ready to show if the load
     * fails.
     */
    private fun setNetworkLogo(networkHubItem: HeroNetworkHubModel) {
        val url = networkHubItem.images?.findLogoGrayscale()?.src ?: ""
        binding.networkHubTitleText.text = networkHubItem.title
        // A successful load hides the title and shows the logo; a failed load does the reverse.
        binding.networkHubLogoImage.loadImageUrlWithCallback(
            imageUrl = url,
            onImageLoadSuccess = { setTitleAndLogoVisibility(false) },
            onImageLoadFail = { setTitleAndLogoVisibility(true) },
        )
    }

    fun bindTitle(networkHub: HeroNetworkHubModel) {
        val title = networkHub.title
        // The activity title is built from a format resource with the hub title; nothing is set if
        // no activity is found from the context.
        context.findActivity()
            ?.setTitle(
                resources.getString(
                    R.string.content_description_network_hub_page_title,
                    title,
                ),
            )
        binding.networkHubBannerImage.contentDescription = resources.getString(R.string.content_description_network_hub_hero)
        // The logo stands in for the title, so it is described by the raw title text.
        binding.networkHubLogoImage.contentDescription = title
    }
    override fun getBindingView(): View = NetworkHubBinding.inflate(LayoutInflater.from(context), this, false).run {
        binding = this
        // Recolors the page's RecyclerView with brand_medium; the chain stops without effect if
        // the activity, its root view or the recycler cannot be found.
        getActivity()?.findRootView()?.findViewById<RecyclerView>(R.id.pageRecycler)?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.brand_medium,
            ),
        )
        root
    }
    override fun bindModel(model: HeroNetworkHubModel) {
        setNetworkLogo(model)
        setNetWorkHubHeroImage(model)
        bindTitle(model)
        impressionTracker.trackNetworkHubItem(model)
    }

    /**
     * Passing true shows the title text and hides the logo, and false does the opposite, so
     * exactly one of the two is visible.
     */
    fun setTitleAndLogoVisibility(isVisible: Boolean) {
        binding.networkHubTitleText.isVisible = isVisible
        binding.networkHubLogoImage.isVisible = !isVisible
    }
}
