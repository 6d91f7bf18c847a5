/*
 * Binds the favourites list section: a ConstraintLayout that holds the item list, an empty-state
 * container, a title, a loading shimmer and a button. bind checks five children in a fixed order
 * and names the first missing one in a NullPointerException; every child is required. inflate
 * always inflates detached from the parent, adding the result to the parent only when asked,
 * before binding it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;

public final class ComponentFavoriteListBinding implements ViewBinding {
    /**
     * Required; bind checks it first, so a layout without it reports itemsRecyclerView whatever
     * else is missing.
     */
    public final RecyclerView itemsRecyclerView;
    public final FrameLayout noItemsContainer;
    public final ConstraintLayout root;
    public final AppCompatTextView sectionTitle;
    public final RailLoadingShimmer shimmer;
    /**
     * The field is named viewMoreButton, but its view is found under R.id.viewMoreItems.
     */
    public final AppCompatButton viewMoreButton;

    public ComponentFavoriteListBinding(ConstraintLayout constraintLayout, RecyclerView recyclerView, FrameLayout frameLayout, AppCompatTextView appCompatTextView, RailLoadingShimmer railLoadingShimmer, AppCompatButton appCompatButton) {
        this.root = constraintLayout;
        this.itemsRecyclerView = recyclerView;
        this.noItemsContainer = frameLayout;
        this.sectionTitle = appCompatTextView;
        this.shimmer = railLoadingShimmer;
        this.viewMoreButton = appCompatButton;
    }

    public static ComponentFavoriteListBinding bind(View view) {
        // Lookups run in this order: items list, empty container, title, shimmer, button. i is
        // updated before each lookup so the error reports the first missing one.
        int i = R.id.itemsRecyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.itemsRecyclerView);
        if (recyclerView != null) {
            i = R.id.noItemsContainer;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.noItemsContainer);
            if (frameLayout != null) {
                i = R.id.sectionTitle;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.sectionTitle);
                if (appCompatTextView != null) {
                    i = R.id.shimmer;
                    // The cast to RailLoadingShimmer throws ClassCastException if another view
                    // class carries the shimmer id; a null result passes the cast and reaches the
                    // error below.
                    RailLoadingShimmer railLoadingShimmer = (RailLoadingShimmer) ViewBindings.findChildViewById(view, R.id.shimmer);
                    if (railLoadingShimmer != null) {
                        i = R.id.viewMoreItems;
                        // A failure here reports viewMoreItems, the layout id, not the field name
                        // viewMoreButton.
                        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.viewMoreItems);
                        if (appCompatButton != null) {
                            return new ComponentFavoriteListBinding((ConstraintLayout) view, recyclerView, frameLayout, appCompatTextView, railLoadingShimmer, appCompatButton);
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded int id back into its full name for the message; the
        // method never gets here when all five views are found.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ComponentFavoriteListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The layout inflated is component_standard_secondary_favorite_list; attachToRoot is false
        // so bind receives the new root, and addView attaches it only when z is true, which
        // requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.component_standard_secondary_favorite_list, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
