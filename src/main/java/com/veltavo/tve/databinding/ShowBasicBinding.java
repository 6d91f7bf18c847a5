/*
 * Binds show_basic, a LinearLayout root holding a description text, an image and a title text,
 * into a holder of final typed references. inflate builds the tree and passes its root to bind.
 * bind resolves the three ids in declaration order and either returns a complete holder or throws
 * naming the first absent id.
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
 * Binding for the show_basic layout, as the view binding generator writes it.
 */
public final class ShowBasicBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView image;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;


    private ShowBasicBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.appcompat.widget.AppCompatTextView descriptionText, @NonNull androidx.appcompat.widget.AppCompatImageView image, @NonNull androidx.appcompat.widget.AppCompatTextView titleText) {
        this.rootView = rootView;
        this.descriptionText = descriptionText;
        this.image = image;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShowBasicBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout attributes produce no layout params; the caller
        // must set them when it adds the view later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShowBasicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the inflater returning the root instead of parent. The manual addView
        // then requires parent to be non-null.
        View root = inflater.inflate(R.layout.show_basic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShowBasicBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // descriptionText is checked first, so a layout missing both it and titleText reports
            // descriptionText.
            id = R.id.descriptionText;
            androidx.appcompat.widget.AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.image;
            androidx.appcompat.widget.AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.titleText;
            androidx.appcompat.widget.AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // Each generic lookup result is cast to its declared type on assignment. A view of the
            // wrong class at one of these ids therefore fails before this point with
            // ClassCastException.
            return new ShowBasicBinding((android.widget.LinearLayout) rootView, descriptionText, image, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
