/*
 * Binds the standard item tile layout. inflate creates it from component_standard_item, and bind
 * looks up ten required children before building the holder: nine plain views plus one included
 * sub-layout. The included imageContainer is stored as its own CardOverlayBinding, so callers
 * reach its inner views through a second binding object rather than a raw View. The icons, badges
 * and text views are exposed as final fields for view code to fill. Any lookup failure stops
 * construction and reports the id of the first missing view.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.presentation.badge.ui.CustomBadgeLabelView;

public final class ComponentStandardItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final CustomBadgeLabelView customBadge;
   /**
    * A nested binding for the included layout, not the included view itself. Its root is the view
    * found under R.id.imageContainer.
    */
   public final CardOverlayBinding imageContainer;
   public final AppCompatImageView kebabIcon;
   public final AppCompatTextView label;
   public final AppCompatTextView liveBadge;
   public final AppCompatImageView lockIcon;
   public final AppCompatImageView networkIcon;
   public final AppCompatTextView ratingDescriptor;
   public final AppCompatTextView tileBadge;
   public final AppCompatTextView title;

   public ComponentStandardItemBinding(ConstraintLayout rootView, CustomBadgeLabelView customBadge, CardOverlayBinding imageContainer, AppCompatImageView kebabIcon, AppCompatTextView label, AppCompatTextView liveBadge, AppCompatImageView lockIcon, AppCompatImageView networkIcon, AppCompatTextView ratingDescriptor, AppCompatTextView tileBadge, AppCompatTextView title) {
      this.rootView = rootView;
      this.customBadge = customBadge;
      this.imageContainer = imageContainer;
      this.kebabIcon = kebabIcon;
      this.label = label;
      this.liveBadge = liveBadge;
      this.lockIcon = lockIcon;
      this.networkIcon = networkIcon;
      this.ratingDescriptor = ratingDescriptor;
      this.tileBadge = tileBadge;
      this.title = title;
   }

   public static ComponentStandardItemBinding bind(View rootView) {
      // Lookups run in field order and stop at the first null, leaving id set to that view's id.
      // If customBadge is missing, none of the other nine children are searched.
      int id = R.id.customBadge;
      CustomBadgeLabelView customBadge = (CustomBadgeLabelView)ViewBindings.findChildViewById(rootView, id);
      if (customBadge != null) {
         id = R.id.imageContainer;
         View imageContainerView = ViewBindings.findChildViewById(rootView, id);
         if (imageContainerView != null) {
            // The included root is bound as soon as it is found, before the remaining lookups.
            // Anything CardOverlayBinding.bind throws for its own children comes out of this call,
            // not from the missing-view exception below.
            CardOverlayBinding imageContainer = CardOverlayBinding.bind(imageContainerView);
            id = R.id.kebabIcon;
            AppCompatImageView kebabIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
            if (kebabIcon != null) {
               id = R.id.label;
               AppCompatTextView label = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
               if (label != null) {
                  id = R.id.liveBadge;
                  AppCompatTextView liveBadge = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                  if (liveBadge != null) {
                     // This id uses the layout name lock_icon, while the field is lockIcon, so
                     // code that searches by id must use the layout name.
                     id = R.id.lock_icon;
                     AppCompatImageView lockIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                     if (lockIcon != null) {
                        id = R.id.networkIcon;
                        AppCompatImageView networkIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
                        if (networkIcon != null) {
                           id = R.id.ratingDescriptor;
                           AppCompatTextView ratingDescriptor = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                           if (ratingDescriptor != null) {
                              id = R.id.tileBadge;
                              AppCompatTextView tileBadge = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                              if (tileBadge != null) {
                                 id = com.comscore.R.id.title;
                                 AppCompatTextView title = (AppCompatTextView)ViewBindings.findChildViewById(rootView, id);
                                 if (title != null) {
                                    // All ten lookups succeeded at this point. The root must still
                                    // be a ConstraintLayout, or this cast throws.
                                    return new ComponentStandardItemBinding((ConstraintLayout)rootView, customBadge, imageContainer, kebabIcon, label, liveBadge, lockIcon, networkIcon, ratingDescriptor, tileBadge, title);
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // Reached from a failed lookup at any depth of the nesting, with id still naming the view
      // that came back null.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static ComponentStandardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.component_standard_item, parent, false);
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
