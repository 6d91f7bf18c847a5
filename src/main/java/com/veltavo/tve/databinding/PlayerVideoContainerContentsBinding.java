/*
 * Binds the player video container layout, whose only required child is a PlayerContainer found
 * under R.id.playerContainerView. inflate builds the tree and delegates to bind. The child is
 * exposed both as the playerContainer field and through getPlayerContainerView, and both return
 * the same instance.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;
import com.veltavo.tve.player.ui.PlayerContainer;

public final class PlayerVideoContainerContentsBinding implements ViewBinding {
   public final ConstraintLayout rootView;
   public final PlayerContainer playerContainer;

   public PlayerVideoContainerContentsBinding(ConstraintLayout rootView, PlayerContainer playerContainer) {
      this.rootView = rootView;
      this.playerContainer = playerContainer;
   }

   public static PlayerVideoContainerContentsBinding bind(View rootView) {
      // With only one lookup there is no running id variable. The same constant is used both to
      // search and to name the missing view in the exception.
      PlayerContainer playerContainer = (PlayerContainer)ViewBindings.findChildViewById(rootView, R.id.playerContainerView);
      if (playerContainer == null) {
         String missingId = rootView.getResources().getResourceName(R.id.playerContainerView);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
         // The root must be a ConstraintLayout, or this cast throws ClassCastException.
         return new PlayerVideoContainerContentsBinding((ConstraintLayout)rootView, playerContainer);
      }
   }

   public static PlayerVideoContainerContentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.player_video_container_contents, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }

   /** The container under its layout id (playerContainerView), as the view binding generator names it. */
   public PlayerContainer getPlayerContainerView() {
      return this.playerContainer;
   }
}
