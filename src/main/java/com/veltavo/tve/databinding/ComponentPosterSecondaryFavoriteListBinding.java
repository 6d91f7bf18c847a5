/*
 * Binds the poster favorite-list layout to typed fields. inflate builds the tree from
 * component_poster_secondary_favorite_list and hands its root to bind. bind looks up five required
 * children in a fixed order and stores them with the root in final fields. If any of the five is
 * missing, the failure happens at bind time instead of at first use.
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

public final class ComponentPosterSecondaryFavoriteListBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final RecyclerView itemsRecyclerView;
   public final FrameLayout noItemsContainer;
   public final AppCompatTextView sectionTitle;
   public final RailLoadingShimmer shimmer;
   public final AppCompatButton viewMoreItems;

   public ComponentPosterSecondaryFavoriteListBinding(ConstraintLayout rootView, RecyclerView itemsRecyclerView, FrameLayout noItemsContainer, AppCompatTextView sectionTitle, RailLoadingShimmer shimmer, AppCompatButton viewMoreItems) {
      this.rootView = rootView;
      this.itemsRecyclerView = itemsRecyclerView;
      this.noItemsContainer = noItemsContainer;
      this.sectionTitle = sectionTitle;
      this.shimmer = shimmer;
      this.viewMoreItems = viewMoreItems;
   }

   public static ComponentPosterSecondaryFavoriteListBinding bind(View rootView) {
      // id always holds the id of the lookup being tried, so a null result falls through the
      // nested ifs and the code below reports exactly that view. For example, if noItemsContainer
      // is absent, id stays R.id.noItemsContainer and shimmer and the other later children are
      // never searched.
      int id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = (RecyclerView)ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView != null) {
         id = R.id.noItemsContainer;
         FrameLayout noItemsContainer = (FrameLayout)ViewBindings.findChildViewById(rootView, id);
         if (noItemsContainer != null) {
            id = R.id.sectionTitle;
            AppCompatTextView sectionTitle = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle != null) {
               id = R.id.shimmer;
               RailLoadingShimmer shimmer = (RailLoadingShimmer)ViewBindings.findChildViewById(rootView, id);
               if (shimmer != null) {
                  id = R.id.viewMoreItems;
                  AppCompatButton viewMoreItems = (AppCompatButton)ViewBindings.findChildViewById(rootView, id);
                  if (viewMoreItems != null) {
                     return new ComponentPosterSecondaryFavoriteListBinding((ConstraintLayout)rootView, itemsRecyclerView, noItemsContainer, sectionTitle, shimmer, viewMoreItems);
                  }
               }
            }
         }
      }

      // getResourceName returns the full package:type/entry form, so the message reads like
      // "Missing required view with ID: <package>:id/noItemsContainer".
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ComponentPosterSecondaryFavoriteListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing parent with false lets the inflater build layout params from the parent without
      // attaching the view. Attaching then happens through addView only when asked, so a true flag
      // needs a non-null parent.
      View root = inflater.inflate(R.layout.component_poster_secondary_favorite_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
