/*
 * Wraps the introductory_0 layout, a LinearLayout root with one MaterialButton, in a holder fixed
 * at construction. inflate loads the layout and passes the root to bind. bind finds the button by
 * id under the root and builds the holder, or throws a NullPointerException naming the id when the
 * button is absent.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;
import com.google.android.material.button.MaterialButton;

public final class Introductory0Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnNext0;

    private Introductory0Binding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnNext0) {
        this.rootView = rootView;
        this.btnNext0 = btnNext0;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Introductory0Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Introductory0Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from the parent when one is passed. Adding to the parent is a
        // separate step that requires parent to be non-null.
        View root = inflater.inflate(R.layout.introductory_0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Introductory0Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.btn_next_0;
            MaterialButton btnNext0 = ViewBindings.findChildViewById(rootView, id);
            if (btnNext0 == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with another root type fails here with
            // ClassCastException.
            return new Introductory0Binding((LinearLayout) rootView, btnNext0);
        }
        // getResourceName gives the id's package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
