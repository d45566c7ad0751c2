// Stand-in for the media picker library (com.zhongjh): one picked item, as a readable file and as
// a content URI that the app can open and name.
package com.zhongjh.common.entity;

import android.net.Uri;

public class LocalFile {
    private final String path;
    private final Uri uri;

    public LocalFile(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
