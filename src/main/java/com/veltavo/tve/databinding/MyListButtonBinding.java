/*
 * Gives typed access to the my_list_button layout: a LinearLayout root with an icon image and a
 * text label. inflate builds the tree and bind resolves icon, then label, returning a holder only
 * when both are present.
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
 * Binding for the my_list_button layout, as the view binding generator writes it.
 */
public final class MyListButtonBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView label;


    /**
     * Private, so fields hold only views that bind has already confirmed exist.
     */
    private MyListButtonBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView icon, @NonNull androidx.appcompat.widget.AppCompatTextView label) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyListButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no container-derived layout params
        // are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyListButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached during inflation; attachToParent true adds it afterwards and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.my_list_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyListButtonBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup. If icon exists but label does not, the break leaves id
        // equal to R.id.label, which the message then names.
        missingId:
        {
            id = R.id.icon;
            androidx.appcompat.widget.AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label;
            androidx.appcompat.widget.AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            // Both children are known to be non-null here; the root must be a LinearLayout for the
            // cast.
            return new MyListButtonBinding((android.widget.LinearLayout) rootView, icon, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
