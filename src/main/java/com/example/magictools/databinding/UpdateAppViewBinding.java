/*
 * Wraps the update_app_view layout, a LinearLayout root with one TextView, in a holder fixed at
 * construction. inflate loads the layout and delegates to bind. bind resolves the TextView by id
 * and builds the holder, or throws a NullPointerException that names the id it did not find.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class UpdateAppViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvUpdateApp;

    private UpdateAppViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUpdateApp) {
        this.rootView = rootView;
        this.tvUpdateApp = tvUpdateApp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UpdateAppViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UpdateAppViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent shapes only the root's LayoutParams at this step. Attaching follows
        // separately and needs a non-null parent.
        View root = inflater.inflate(R.layout.update_app_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UpdateAppViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_update_app;
            TextView tvUpdateApp = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateApp == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new UpdateAppViewBinding((LinearLayout) rootView, tvUpdateApp);
        }
        // getResourceName renders the id as package:type/entry for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
