/*
 * Binds a card layout to typed references. bind looks up a button and an edit text under the given
 * root by id and wraps them with the root, cast to CardView. The first id with no view is turned
 * into its resource name and thrown as a NullPointerException.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;

/**
 * A view binding class for a card holding a button and an input field.
 */
public final class ButtonInputBinding implements ViewBinding {
    @NonNull
    public final CardView root;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final EditText inputField;

    public ButtonInputBinding(
            @NonNull CardView root,
            @NonNull Button actionButton,
            @NonNull EditText inputField
    ) {
        this.root = root;
        this.actionButton = actionButton;
        this.inputField = inputField;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ButtonInputBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so after a break it names the missing view. The
        // labelled block lets each failed lookup jump straight to the shared error path below.
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            id = IdResources.countdownSubscription;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = IdResources.currentAdBreak;
            EditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // The root itself must be a CardView; any other view type fails here with
            // ClassCastException.
            return new ButtonInputBinding((CardView) rootView, actionButton, inputField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
