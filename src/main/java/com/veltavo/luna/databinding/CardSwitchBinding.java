/*
 * Wraps a layout whose root is a CardView holding one SwitchCompat; bind finds the switch by ID
 * and exposes both views as final fields.
 */
package com.veltavo.luna.databinding;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltavo.luna.IdResources;

public final class CardSwitchBinding implements ViewBinding {
    public final CardView root;
    public final SwitchCompat switchView;

    public CardSwitchBinding(CardView root, SwitchCompat switchView) {
        this.root = root;
        this.switchView = switchView;
    }

    public static CardSwitchBinding bind(View rootView) {
        int id;
        id = IdResources.switchView;
        SwitchCompat switchView = ((SwitchCompat) (ViewBindings.findChildViewById(rootView, id)));
        // A null lookup means the view under rootView lacks the switch, so the ID's resource name
        // is fetched and the exception names it.
        if (switchView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CardSwitchBinding(((CardView) (rootView)), switchView);
    }

    @Override
    public CardView getRoot() {
        return root;
    }
}
