// Stand-in for the media picker library (com.zhongjh): album options. The phone's own picker shows
// the album, so the options change nothing.
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class AlbumSetting {
    public AlbumSetting(boolean mediaTypeExclusive) {
    }

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        return this;
    }

    public AlbumSetting countable(boolean countable) {
        return this;
    }

    public AlbumSetting originalEnable(boolean originalEnable) {
        return this;
    }

    public AlbumSetting maxOriginalSize(int maxOriginalSize) {
        return this;
    }
}
