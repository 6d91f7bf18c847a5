/*
 * Abstract component view that joins a labels adapter, an items adapter and a pagination
 * controller. Construction hands the click listener to the labels adapter and the focus listener
 * to the items adapter. bindModel passes the element type on, has pagination observe the model's
 * renderer edges, and stores the renderer. requestPage can then ask for the next page manually.
 * The nested model works out, from the optional selected show's viewing history, which label and
 * item index to focus.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.content.Context
import android.util.AttributeSet
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedVideoAdapter as TabbedContentItemsAdapter
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.ItemClickListener

abstract class TabbedContentView
    /**
     * JvmOverloads generates the shorter constructor forms, including the (Context, AttributeSet)
     * one used by layout inflation.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        itemClickListener: ItemClickListener<LabelsModel>? = null,
        itemFocusListener: ContentComponent<ContentModel>? = null,
        val labelsAdapter: TabbedContentAdapter<*>? = null,
        val itemsAdapter: TabbedContentItemsAdapter<*>? = null,
        private val pagination: PaginationController? = null,
    ) : BaseComponentView<TabbedContentView.TabbedContentComponentModel>(context, attrs, defStyleAttr) {
        // Null until the first bindModel, so requestPage does nothing before a model is bound.
        var componentRenderer: ComponentRenderer? = null

        init {
            labelsAdapter?.setClickListener(itemClickListener)
            itemsAdapter?.listener = itemFocusListener
        }

        override fun bindModel(item: TabbedContentComponentModel) {
            labelsAdapter?.setElementType(item.elementType)
            pagination?.observeEdges(item.componentRenderer)
            componentRenderer = item.componentRenderer
        }

        /**
         * Request for next page, if available
         */
        fun requestPage() {
            componentRenderer?.let {
                pagination?.requestPaginationIfNeeded(
                    it,
                    PaginationRequestListener.PaginationRequestType.ManualRequest,
                )
            }
        }

        data class TabbedContentComponentModel(
            val title: String,
            val labels: List<LabelsModel>,
            val items: List<ListVideoModel>,
            val componentRenderer: ComponentRenderer,
            val elementType: ElementType,
            private val selectedShow: ShowModel? = null,
        ) {
            /**
             * These body properties are worked out once when the model is built. Being outside the
             * constructor, they take no part in equals, copy or toString.
             */
            val selectedContent = selectedShow?.video
            val labelsTreatmentEnabled = selectedContent?.viewingHistory?.isViewed ?: false
            val labelsAutoSelect = selectedContent?.viewingHistory?.isCompleted ?: false
            val selectedLabelIndex: Int = labels.indexOfFirst { it.isSelected }
            /**
             * Only for content that is viewed but not completed: the label whose name equals the
             * season number as text, e.g. season 2 matches label "2". Otherwise it is -1, as it
             * also is when no label matches.
             */
            val focusedLabelIndex: Int =
                if (labelsTreatmentEnabled && !labelsAutoSelect) {
                    labels.indexOfFirst {
                        it.labelName == selectedContent?.seasonNumber.toString()
                    }
                } else {
                    -1
                }
            /**
             * Same rule on the item list, matching the selected content's episode number.
             */
            val focusedItemIndex: Int =
                if (labelsTreatmentEnabled && !labelsAutoSelect) {
                    items.indexOfFirst {
                        it.episodeNumber == selectedContent?.episodeNumber
                    }
                } else {
                    -1
                }
            /**
             * True only when the label found for the season is also the selected one.
             */
            val isLabelSelected: Boolean = labels.isNotEmpty() && focusedLabelIndex != -1 && labels[focusedLabelIndex].isSelected

            companion object
        }
    }
