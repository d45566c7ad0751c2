/*
 * Wraps the introductory_2 layout, whose only bound view is its LinearLayout root. Both inflate
 * overloads end in bind, which rejects null and casts the root without looking up any children.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.magictools.R;

public final class Introductory2Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private Introductory2Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Introductory2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Introductory2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.introductory_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Introductory2Binding bind(@NonNull View rootView) {
        // Casting null would succeed silently, so this explicit check is what stops a holder with
        // a null root. The annotation alone does not stop one at run time.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new Introductory2Binding((LinearLayout) rootView);
    }
}
