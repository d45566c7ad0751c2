// Stand-in for the ID-card camera library (com.wildma.idcardcamera), a device: it asks the phone's
// camera for a picture into a file in the app's cache, with the side as the request code.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.wildma.idcardcamera.utils.FileUtils;

import java.io.File;

public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    /** The phone's camera answers RESULT_OK once the picture is written. */
    public static final int RESULT_CODE = Activity.RESULT_OK;

    private static String imagePath = "";
    private final Activity activity;

    private IDCardCamera(Activity activity) {
        this.activity = activity;
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    public void openCamera(int type) {
        File folder = FileUtils.getCacheFolder(activity);
        folder.mkdirs();
        File image = new File(folder, "idcard_" + type + ".jpg");
        image.delete();
        imagePath = image.getPath();
        Uri output = FileProvider.getUriForFile(activity, "com.mydomain.provider", image);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, type);
    }

    /**
     * The picture that the camera wrote for the last request, or "" when it wrote none.
     */
    public static String getImagePath(Intent data) {
        return new File(imagePath).length() > 0 ? imagePath : "";
    }
}
