/*
 * Binds the partner logo overlay to final fields: a divider, a logo image and a caption text. bind
 * looks up these three children and reuses the root layout as the overlay container. As a result,
 * rootView and partnerLogoOverlay are the same object, and no lookup is made for the overlay.
 * inflate creates the tree from partner_logo_overlay and hands it to bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class PartnerLogoOverlayBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final View controlsDivider;
   public final AppCompatImageView partnerLogo;
   public final ConstraintLayout partnerLogoOverlay;
   public final TextView partnerLogoText;

   public PartnerLogoOverlayBinding(ConstraintLayout rootView, View controlsDivider, AppCompatImageView partnerLogo, ConstraintLayout partnerLogoOverlay, TextView partnerLogoText) {
      this.rootView = rootView;
      this.controlsDivider = controlsDivider;
      this.partnerLogo = partnerLogo;
      this.partnerLogoOverlay = partnerLogoOverlay;
      this.partnerLogoText = partnerLogoText;
   }

   public static PartnerLogoOverlayBinding bind(View rootView) {
      int id = R.id.controls_divider;
      // The divider is kept as a plain View, so no cast can fail on its type; only its presence is
      // checked.
      View controlsDivider = ViewBindings.findChildViewById(rootView, id);
      if (controlsDivider != null) {
         id = R.id.partner_logo;
         AppCompatImageView partnerLogo = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id);
         if (partnerLogo != null) {
            // The root layout doubles as the overlay container
            ConstraintLayout rootLayout = (ConstraintLayout)rootView;
            id = R.id.partner_logo_text;
            TextView partnerLogoText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (partnerLogoText != null) {
               // rootLayout is passed twice, as both rootView and partnerLogoOverlay.
               return new PartnerLogoOverlayBinding(rootLayout, controlsDivider, partnerLogo, rootLayout, partnerLogoText);
            }
         }
      }

      // id names whichever of the three lookups failed. A wrong root type never reaches this line,
      // because the cast above throws ClassCastException first.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   public static PartnerLogoOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.partner_logo_overlay, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /** The root under its layout id (partnerLogoRoot), as the view binding generator names it. */
   public ConstraintLayout getPartnerLogoRoot() {
      // Returns the same instance as getRoot, since bind passes the root for both fields.
      return this.partnerLogoOverlay;
   }
}
