/*
 * Wraps the introductory_4 layout, a LinearLayout root with one Button, in a holder fixed at
 * construction. Both inflate overloads feed the inflated root into bind. bind finds the button by
 * its id before building the holder, and otherwise throws a NullPointerException naming the id.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class Introductory4Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOpen;

    private Introductory4Binding(@NonNull LinearLayout rootView, @NonNull Button btnOpen) {
        this.rootView = rootView;
        this.btnOpen = btnOpen;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Introductory4Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Introductory4Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation uses parent only for the root's LayoutParams. The add below is separate and
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.introductory_4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Introductory4Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.btn_open;
            Button btnOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnOpen == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout; otherwise the cast throws.
            return new Introductory4Binding((LinearLayout) rootView, btnOpen);
        }
        // The id is reported by its full resource name, not by its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
