/*
 * Binds the player widget layout to its single required child, a PlayerContainerView, stored next
 * to the root ConstraintLayout. inflate builds the tree from player_widget_view and passes it to
 * bind.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.player.ui.PlayerContainerView;

public final class PlayerWidgetViewBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final PlayerContainerView playerContainerView;

   public PlayerWidgetViewBinding(ConstraintLayout rootView, PlayerContainerView playerContainerView) {
      this.rootView = rootView;
      this.playerContainerView = playerContainerView;
   }

   public static PlayerWidgetViewBinding bind(View rootView) {
      // The video container layout uses the same id, but here the found view is cast to
      // PlayerContainerView. A layout holding a different view type under this id fails with
      // ClassCastException rather than the missing-view exception.
      PlayerContainerView playerContainerView = (PlayerContainerView)ViewBindings.findChildViewById(rootView, R.id.playerContainerView);
      if (playerContainerView == null) {
         String missingId = rootView.getResources().getResourceName(R.id.playerContainerView);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         return new PlayerWidgetViewBinding((ConstraintLayout)rootView, playerContainerView);
      }
   }

   public static PlayerWidgetViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.player_widget_view, parent, false);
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
