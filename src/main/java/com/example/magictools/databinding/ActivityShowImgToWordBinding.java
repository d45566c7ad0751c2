/*
 * Inflates the activity_show_img_to_word layout and keeps references to an EditText and an
 * ImageView under a ConstraintLayout root. inflate builds the tree and passes its root to bind.
 * bind looks up both children by ID and builds the binding only if both are present; otherwise it
 * throws, naming the first missing view.
 */
package com.example.magictools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.magictools.R;

public final class ActivityShowImgToWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editImgToWord;

  @NonNull
  public final ImageView imgToWord;

  private ActivityShowImgToWordBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editImgToWord, @NonNull ImageView imgToWord) {
    this.rootView = rootView;
    this.editImgToWord = editImgToWord;
    this.imgToWord = imgToWord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowImgToWordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowImgToWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflating and only on request; attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_show_img_to_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowImgToWordBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edit_img_to_word;
      // edit_img_to_word is checked first, so if both views are missing, only it is reported.
      EditText editImgToWord = ViewBindings.findChildViewById(rootView, id);
      if (editImgToWord == null) {
        break missingId;
      }

      id = R.id.img_to_word;
      ImageView imgToWord = ViewBindings.findChildViewById(rootView, id);
      if (imgToWord == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityShowImgToWordBinding((ConstraintLayout) rootView, editImgToWord,
          imgToWord);
    }
    // Reached only by a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
