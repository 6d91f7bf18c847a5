/*
 * Reuses the episode card's binding and hides its header, then makes the whole card report the
 * model id to the supplied listener when clicked.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.tve.ui.components.models.ContentModel

class DetailListMiniWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val clickListener: IdCallback? = null,
    val lifecycle: LifecycleOwner
) : EpisodeCard(context, attrs, defStyleAttr, lifecycle) {

    override fun bind(model: ContentModel) {
        super.bind(model)

        binding.header.visibility = View.GONE
        // Each bind replaces this listener. With no listener the click does nothing, and a null id
        // is sent as an empty string.
        setOnClickListener {
            clickListener?.onIdSelected(id = model.id.orEmpty())
        }
    }
}
