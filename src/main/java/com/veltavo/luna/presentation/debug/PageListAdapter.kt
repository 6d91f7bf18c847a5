/*
 * Shows each page link as one row and reports the link of a tapped row to the listener.
 */
package com.veltavo.luna.presentation.debug

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.LayoutResources

/**
 * The pages the debug screen can open; a tap reports the page's link.
 */
class PageListAdapter(val pages: List<String>) : RecyclerView.Adapter<PageListAdapter.PageHolder>() {
    private var listener: OnPageClickListener? = null

    interface OnPageClickListener {
        fun onPageClick(pageLink: String)
    }

    fun setListener(listener: OnPageClickListener) {
        this.listener = listener
    }

    class PageHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The cast requires the root of the dropdown item layout to be a TextView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PageHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.dropdown_item, parent, false) as TextView)

    override fun getItemCount(): Int = pages.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val page = pages[position]
        holder.text.text = page
        // The listener is read only at tap time, so setListener may come after binding; with no
        // listener set, a tap does nothing.
        holder.text.setOnClickListener { listener?.onPageClick(page) }
    }
}
