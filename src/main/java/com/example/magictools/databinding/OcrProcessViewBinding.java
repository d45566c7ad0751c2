/*
 * Wraps the ocr_process_view layout, a LinearLayout root with one TextView, in a holder fixed at
 * construction. inflate loads the layout and passes its root to bind. bind looks the TextView up
 * by id and builds the holder, or throws a NullPointerException with the id's resource name when
 * the view is missing.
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

public final class OcrProcessViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvOcrProcess;

    private OcrProcessViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvOcrProcess) {
        this.rootView = rootView;
        this.tvOcrProcess = tvOcrProcess;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OcrProcessViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OcrProcessViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only decides the root's LayoutParams here. Attaching is done below,
        // and parent must then be non-null.
        View root = inflater.inflate(R.layout.ocr_process_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OcrProcessViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.tv_ocr_process;
            TextView tvOcrProcess = ViewBindings.findChildViewById(rootView, id);
            if (tvOcrProcess == null) {
                break missingId;
            }

            // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
            return new OcrProcessViewBinding((LinearLayout) rootView, tvOcrProcess);
        }
        // Converts the id to its package:type/entry name so the error identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
