/*
 * Draws a round network tile from a ListLinkModel: it loads the default image as a logo with a
 * placeholder, shows the link title when there is no logo URL, groups the logo and label for
 * accessibility, and records an impression. bind casts the incoming ContentModel to ListLinkModel,
 * and any other type arrives as null, so the tile shows the placeholder with a visible empty label
 * and tracks nothing. binding is lateinit and is set only in getBindingView, so that must run
 * before any bind call.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import com.veltavo.tve.ui.components.views.track
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.idsgo.R
import com.veltavo.luna.utils.ImageLoaderConfig
import com.veltavo.luna.utils.loadImage
import com.veltavo.tve.databinding.NetworkCircleBinding
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.utils.findDefaultImage

class NetworkCircleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ImpressionCard(context, attrs, defStyleAttr) {

    lateinit var binding: NetworkCircleBinding

    fun bindShowModel(model: ListLinkModel?) {

        // With a null model the root keeps whatever content description it already had.
        if (model != null)
            binding.root.setContentDescriptionForModel(model)

        val labels: List<View> = listOf(binding.imageHolder, binding.labelText)

        // Section accessibility is still applied for a null model, using empty id and section
        // title.
        AccessibilityUtils.setSectionAccessibility(
            labels,
            model?.id.orEmpty(),
            model?.sectionTitle.orEmpty()
        )
    }

    override fun bind(model: ContentModel) {
        bindNetworkLogo(model as? ListLinkModel)
        bindShowModel(model as? ListLinkModel)
        (model as? ListLinkModel)?.let {
            impressionTracker.track(it, true)
        }
    }

    fun bindNetworkLogo(model: ListLinkModel?) {

        // A null URL loads the placeholder resource directly, while any non-null URL, even an
        // empty one, goes through the URL loader with the placeholder as fallback.
        model?.images.findDefaultImage()?.url?.let {
            binding.imageHolder.loadImage(
                url = it,
                fallbackResourceId = R.drawable.network_selector_place_holder,
                config = ImageLoaderConfig.defaultConfig()
            )
        } ?: binding.imageHolder.loadImage(
            resource = R.drawable.network_selector_place_holder,
            config = ImageLoaderConfig.defaultConfig()
        )

        binding.labelText.apply {
            // The text label is only shown when there is no logo to display.
            visibility =
                if (model?.images.findDefaultImage()?.url.isNullOrEmpty()) View.VISIBLE else View.GONE
            text = model?.linkTitle
        }
    }

    override fun getBindingView(): View {
        binding = NetworkCircleBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
