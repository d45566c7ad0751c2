/*
 * Inflates the activity_scan_file_page layout, with a ScrollView root, and keeps references to two
 * buttons and an image view. Both inflate overloads pass the root to bind. bind looks up each
 * child by ID in order, constructs the binding only when all three are found, and otherwise throws
 * with the first missing view's name.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityScanFilePageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnScanFront;

  @NonNull
  public final Button btnShareScan;

  @NonNull
  public final ImageView scanImgFront;

  private ActivityScanFilePageBinding(@NonNull ScrollView rootView, @NonNull Button btnScanFront,
      @NonNull Button btnShareScan, @NonNull ImageView scanImgFront) {
    this.rootView = rootView;
    this.btnScanFront = btnScanFront;
    this.btnShareScan = btnShareScan;
    this.scanImgFront = scanImgFront;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanFilePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attaching is used here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanFilePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's root for bind; attaching happens afterwards, and
    // only when requested with a non-null parent.
    View root = inflater.inflate(R.layout.activity_scan_file_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanFilePageBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup; if btn_share_scan is missing, scan_img_front is never
      // looked up and btn_share_scan is the one reported.
      id = R.id.btn_scan_front;
      Button btnScanFront = ViewBindings.findChildViewById(rootView, id);
      if (btnScanFront == null) {
        break missingId;
      }

      id = R.id.btn_share_scan;
      Button btnShareScan = ViewBindings.findChildViewById(rootView, id);
      if (btnShareScan == null) {
        break missingId;
      }

      id = R.id.scan_img_front;
      ImageView scanImgFront = ViewBindings.findChildViewById(rootView, id);
      if (scanImgFront == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here.
      return new ActivityScanFilePageBinding((ScrollView) rootView, btnScanFront, btnShareScan,
          scanImgFront);
    }
    // id holds the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
