/*
 * Binds a card holding a single Switch. bind finds the switch under the root by
 * IdResources.adCounter and wraps it with the root, cast to CardView. When the switch is absent,
 * it throws a NullPointerException naming the id.
 */
package com.veltavo.luna.databinding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;

/**
 * A view binding class for a card holding a switch.
 */
public final class SwitchCardBinding implements ViewBinding {
    @NonNull
    public final CardView root;
    /**
     * The field is typed as the platform android.widget.Switch. The view behind the id must be
     * that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Switch switchView;

    public SwitchCardBinding(
            @NonNull CardView root,
            @NonNull Switch switchView
    ) {
        this.root = root;
        this.switchView = switchView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static SwitchCardBinding bind(@NonNull View rootView) {
        @SuppressLint("ResourceType") int id;
        missingId:
        {
            id = IdResources.adCounter;
            Switch switchView = ViewBindings.findChildViewById(rootView, id);
            if (switchView == null) {
                break missingId;
            }

            return new SwitchCardBinding((CardView) rootView, switchView);
        }
        // id is still the id just tried; getResourceName turns it into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
