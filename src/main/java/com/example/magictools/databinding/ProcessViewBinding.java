/*
 * Wraps the process_view layout, a LinearLayout root with one TextView, in a holder fixed at
 * construction. Both inflate overloads inflate the layout and give the root to bind. bind finds
 * the TextView by id and returns the holder, or throws a NullPointerException naming the missing
 * id.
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

public final class ProcessViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDownloadInfo;

    private ProcessViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDownloadInfo) {
        this.rootView = rootView;
        this.tvDownloadInfo = tvDownloadInfo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProcessViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent here only yields LayoutParams for the root. addView below is separate and
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.process_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProcessViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_download_info;
            TextView tvDownloadInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvDownloadInfo == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new ProcessViewBinding((LinearLayout) rootView, tvDownloadInfo);
        }
        // The failing id is reported by its resource name, not by its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
