/*
 * Binds the component_rail layout's four required children to final fields beside the root: a
 * recycler list, a section title, a loading shimmer and a view-more button. inflate creates the
 * tree and delegates to bind, and bind can also be used on a tree inflated elsewhere.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.ui.components.views.contentgrid.RailLoadingShimmer;

public final class ComponentRailBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView itemsRecyclerView;
   public final AppCompatTextView sectionTitle;
   public final RailLoadingShimmer shimmer;
   public final AppCompatButton viewMoreItems;

   public ComponentRailBinding(ConstraintLayout rootView, RecyclerView itemsRecyclerView, AppCompatTextView sectionTitle, RailLoadingShimmer shimmer, AppCompatButton viewMoreItems) {
      this.rootView = rootView;
      this.itemsRecyclerView = itemsRecyclerView;
      this.sectionTitle = sectionTitle;
      this.shimmer = shimmer;
      this.viewMoreItems = viewMoreItems;
   }

   public static ComponentRailBinding bind(View rootView) {
      // The lookup order matches the poster favorite-list binding without noItemsContainer. The
      // first missing view ends the chain, and id names that view in the exception.
      int id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView != null) {
         id = R.id.sectionTitle;
         AppCompatTextView sectionTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
         if (sectionTitle != null) {
            id = R.id.shimmer;
            RailLoadingShimmer shimmer = (RailLoadingShimmer)ViewBindings.findChildViewById(rootView, id);
            if (shimmer != null) {
               id = R.id.viewMoreItems;
               AppCompatButton viewMoreItems = (AppCompatButton)ViewBindings.findChildViewById(rootView, id);
               if (viewMoreItems != null) {
                  // Reached only when all four children were found. The root must also be a
                  // ConstraintLayout, or this cast throws ClassCastException instead of the
                  // missing-view exception.
                  return new ComponentRailBinding((ConstraintLayout)rootView, itemsRecyclerView, sectionTitle, shimmer, viewMoreItems);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ComponentRailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.component_rail, parent, false);
      if (attachToParent) {
         // addView appends root as the last child of parent, using the layout params the inflater
         // built from parent.
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
