/*
 * Shows the HideComponentLinks layout where a links component model is expected. bindModel ignores
 * the model, so the view never changes after inflation.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import com.veltavo.tve.ui.components.views.tabbed.links.LinksComponent2 as LinksView
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HideComponentLinksBinding
import com.veltavo.tve.ui.components.views.BaseComponentView

class LinkPlaceholderView @JvmOverloads constructor(context: Context) :
    BaseComponentView<LinksView.LinksComponentModel>(context) {

    override fun getBindingView(): View =
        HideComponentLinksBinding.inflate(LayoutInflater.from(context), this, false).root

    override fun bindModel(model: LinksView.LinksComponentModel) {
    }
}
