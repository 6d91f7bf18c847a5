/*
 * Binds the modal_page_header layout, a FrameLayout root containing a closeButton. inflate creates
 * the tree and passes it to bind, which requires the button and otherwise throws with its resource
 * name.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

/**
 * Binding for the modal_page_header layout, as the view binding generator writes it.
 */
public final class ModalPageHeaderBinding implements ViewBinding {
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton closeButton;


    private ModalPageHeaderBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalPageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that neither supplies a parent nor attaches.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalPageHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching gives the root the parent's layout
        // params; addView is the explicit attach step.
        View root = inflater.inflate(R.layout.modal_page_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalPageHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Only R.id.closeButton can be reported, since it is the sole lookup in the block.
        missingId:
        {
            id = R.id.closeButton;
            androidx.appcompat.widget.AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            // Wraps the verified button together with the root, which is cast to FrameLayout.
            return new ModalPageHeaderBinding((android.widget.FrameLayout) rootView, closeButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
