/*
 * Binds a tabbed detail layout: a LinearLayout with an items list, a labels list and a load-more
 * section wrapped in a nested LoadMoreBinding. bind looks up the three children in order and
 * records each id in i, so a failure names the first missing one. inflate creates the layout
 * detached, attaches it only when asked, and then binds it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class TabbedContentDetailBinding implements ViewBinding {
    public final RecyclerView itemsRecyclerView;
    public final RecyclerView labelsRecyclerView;
    /**
     * A nested binding, built from the loadMoreLayout child only after both lists have been found.
     */
    public final LoadMoreBinding loadMoreLayout;
    public final LinearLayout root;

    public TabbedContentDetailBinding(LinearLayout linearLayout, RecyclerView itemsRecyclerView, RecyclerView labelsRecyclerView, LoadMoreBinding loadMoreBinding) {
        this.root = linearLayout;
        this.itemsRecyclerView = itemsRecyclerView;
        this.labelsRecyclerView = labelsRecyclerView;
        this.loadMoreLayout = loadMoreBinding;
    }

    public static TabbedContentDetailBinding bind(View view) {
        // Example: with itemsRecyclerView present and labelsRecyclerView absent, i equals
        // R.id.labelsRecyclerView when the second check fails, so that name appears in the
        // message.
        int i = R.id.itemsRecyclerView;
        RecyclerView itemsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.itemsRecyclerView);
        if (itemsRecyclerView != null) {
            i = R.id.labelsRecyclerView;
            RecyclerView labelsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.labelsRecyclerView);
            if (labelsRecyclerView != null) {
                i = R.id.loadMoreLayout;
                View loadMoreView = ViewBindings.findChildViewById(view, R.id.loadMoreLayout);
                if (loadMoreView != null) {
                    // LoadMoreBinding.bind runs while the constructor arguments are evaluated,
                    // after all three lookups succeed; an exception it throws propagates instead
                    // of the missing-view message.
                    return new TabbedContentDetailBinding((LinearLayout) view, itemsRecyclerView, labelsRecyclerView, LoadMoreBinding.bind(loadMoreView));
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TabbedContentDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so bind searches the new root; a true z requires a non-null
        // viewGroup for addView.
        View inflate = layoutInflater.inflate(R.layout.component_tabbed_content_detail, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.root;
    }
}
