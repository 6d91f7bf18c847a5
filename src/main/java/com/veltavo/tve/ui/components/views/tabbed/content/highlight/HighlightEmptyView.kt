/*
 * Shows the HideComponentLinks layout in a tabbed content slot and ignores any model it is given,
 * so binding never changes what it displays.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HideComponentLinksBinding
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView.TabbedContentComponentModel

class HighlightEmptyView @JvmOverloads constructor(context: Context) : BaseComponentView<TabbedContentComponentModel>(context) {

    /**
     * Inflates against this view for layout params without attaching, and hands the root to the
     * base class.
     */
    override fun getBindingView(): View = HideComponentLinksBinding.inflate(
        LayoutInflater.from(
            context
        ),
        this,
        false
    ).root

    override fun bindModel(model: TabbedContentComponentModel) = Unit
}
