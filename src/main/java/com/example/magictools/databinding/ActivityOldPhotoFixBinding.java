/*
 * Inflates the activity_old_photo_fix layout, with a ScrollView root, and keeps references to two
 * buttons and an image view. inflate passes the root to bind, which looks up all three children by
 * ID and builds the binding only if each one is found. Otherwise it throws, naming the first
 * missing view.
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

public final class ActivityOldPhotoFixBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnTransImg;

  @NonNull
  public final ImageView imgReal;

  private ActivityOldPhotoFixBinding(@NonNull ScrollView rootView, @NonNull Button btnDownload,
      @NonNull Button btnTransImg, @NonNull ImageView imgReal) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnTransImg = btnTransImg;
    this.imgReal = imgReal;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOldPhotoFixBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOldPhotoFixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, and only when asked; a null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.activity_old_photo_fix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOldPhotoFixBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id first, so if btn_trans_img is missing, the error names it and img_real
      // is never looked up.
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_trans_img;
      Button btnTransImg = ViewBindings.findChildViewById(rootView, id);
      if (btnTransImg == null) {
        break missingId;
      }

      id = R.id.img_real;
      ImageView imgReal = ViewBindings.findChildViewById(rootView, id);
      if (imgReal == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ScrollView.
      return new ActivityOldPhotoFixBinding((ScrollView) rootView, btnDownload, btnTransImg,
          imgReal);
    }
    // Only a break reaches this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
