/*
 * Binds a card layout whose root is a CardView holding an image and three text views. bind looks
 * up image, secondary title, template text and title in that order, setting i before each lookup,
 * and throws with the first missing id. inflate builds the card detached from the parent, adds it
 * only when z is true, and then binds it.
 */
package com.veltavo.tve.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.idsgo.R;

public final class PrimaryCardBinding implements ViewBinding {
    public final AppCompatImageView image;
    public final CardView root;
    public final AppCompatTextView secondaryTitle;
    /**
     * Filled from the view with id R.id.template, so a missing view reports template, not
     * templateText.
     */
    public final AppCompatTextView templateText;
    /**
     * Filled using the id constant from com.comscore.R, not the app's R, so both the lookup and
     * any error message use that constant's value.
     */
    public final AppCompatTextView titleText;

    public PrimaryCardBinding(CardView cardView, AppCompatImageView image, AppCompatTextView secondaryTitle, AppCompatTextView templateText, AppCompatTextView titleText) {
        this.root = cardView;
        this.image = image;
        this.secondaryTitle = secondaryTitle;
        this.templateText = templateText;
        this.titleText = titleText;
    }

    public static PrimaryCardBinding bind(View view) {
        // Example: if image is present but secondaryTitle is not, i equals R.id.secondaryTitle
        // when its check fails, and that name appears in the message.
        int i = R.id.image;
        AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image);
        if (image != null) {
            i = R.id.secondaryTitle;
            AppCompatTextView secondaryTitle = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.secondaryTitle);
            if (secondaryTitle != null) {
                i = R.id.template;
                AppCompatTextView templateText = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.template);
                if (templateText != null) {
                    // i switches to the com.comscore.R constant here, so a missing title is
                    // reported under that id's resource name.
                    i = com.comscore.R.id.title;
                    AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, com.comscore.R.id.title);
                    if (titleText != null) {
                        // The root cast requires the view passed to bind to be a CardView; any
                        // other class throws ClassCastException even after every child was found.
                        return new PrimaryCardBinding((CardView) view, image, secondaryTitle, templateText, titleText);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static PrimaryCardBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the returned view is the card root that bind searches; z true
        // requires a non-null viewGroup for addView.
        View inflate = layoutInflater.inflate(R.layout.primary, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.root;
    }
}
