// Stand-in for the media picker library (com.zhongjh): asks the phone's picker for images, from
// the activity or fragment given to MultiMediaSetting.from, so that the result comes back there.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhongjh.common.entity.SaveStrategy;

public class GlobalSetting {
    private final Activity activity;
    private final Fragment fragment;

    GlobalSetting(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public GlobalSetting cameraSetting(CameraSetting cameraSetting) {
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting albumSetting) {
        return this;
    }

    /**
     * Picked items are copied into this strategy's folder and handed out through its authority.
     */
    public GlobalSetting allStrategy(SaveStrategy saveStrategy) {
        MultiMediaSetting.saveStrategy = saveStrategy;
        return this;
    }

    /**
     * Only images are picked here, so the image count is the one that counts.
     */
    public GlobalSetting maxSelectablePerMediaType(Integer maxSelectable, Integer maxImageSelectable,
                                                   Integer maxVideoSelectable, Integer maxAudioSelectable,
                                                   Integer alreadyImageCount, Integer alreadyVideoCount,
                                                   Integer alreadyAudioCount) {
        MultiMediaSetting.maxImages = maxImageSelectable;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, MultiMediaSetting.maxImages > 1);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
