/*
 * Inflates the activity_merge_pdf layout, with a LinearLayout root, and keeps references to a
 * merge button, a ListView, a radio group and its three radio buttons. Both inflate overloads send
 * the root to bind, which looks up each view by ID in a fixed order and throws at the first one
 * missing. Because the constructor is private and only bind calls it, every public field of an
 * instance is non-null. The radio buttons and the group are looked up separately, with no check
 * that they are nested.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityMergePdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btMergePdf;

  @NonNull
  public final ListView lvHomeFilePath;

  @NonNull
  public final RadioButton rbQq;

  @NonNull
  public final RadioButton rbRecent;

  @NonNull
  public final RadioButton rbWx;

  @NonNull
  public final RadioGroup rgFileSource;

  private ActivityMergePdfBinding(@NonNull LinearLayout rootView, @NonNull Button btMergePdf,
      @NonNull ListView lvHomeFilePath, @NonNull RadioButton rbQq, @NonNull RadioButton rbRecent,
      @NonNull RadioButton rbWx, @NonNull RadioGroup rgFileSource) {
    this.rootView = rootView;
    this.btMergePdf = btMergePdf;
    this.lvHomeFilePath = lvHomeFilePath;
    this.rbQq = rbQq;
    this.rbRecent = rbRecent;
    this.rbWx = rbWx;
    this.rgFileSource = rgFileSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMergePdfBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left detached, with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMergePdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout's own root; a non-null parent
    // still supplies layout params, and attachToParent true with a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.activity_merge_pdf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMergePdfBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      // bt_merge_pdf is checked first, so when it is missing it is reported even if other views
      // are also absent.
      id = R.id.bt_merge_pdf;
      Button btMergePdf = ViewBindings.findChildViewById(rootView, id);
      if (btMergePdf == null) {
        break missingId;
      }

      id = R.id.lv_home_file_path;
      ListView lvHomeFilePath = ViewBindings.findChildViewById(rootView, id);
      if (lvHomeFilePath == null) {
        break missingId;
      }

      id = R.id.rb_qq;
      RadioButton rbQq = ViewBindings.findChildViewById(rootView, id);
      if (rbQq == null) {
        break missingId;
      }

      id = R.id.rb_recent;
      RadioButton rbRecent = ViewBindings.findChildViewById(rootView, id);
      if (rbRecent == null) {
        break missingId;
      }

      id = R.id.rb_wx;
      RadioButton rbWx = ViewBindings.findChildViewById(rootView, id);
      if (rbWx == null) {
        break missingId;
      }

      id = R.id.rg_file_source;
      RadioGroup rgFileSource = ViewBindings.findChildViewById(rootView, id);
      if (rgFileSource == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMergePdfBinding((LinearLayout) rootView, btMergePdf, lvHomeFilePath, rbQq,
          rbRecent, rbWx, rgFileSource);
    }
    // After a break, id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
