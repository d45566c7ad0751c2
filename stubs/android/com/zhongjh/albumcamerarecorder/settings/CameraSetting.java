// Stand-in for the media picker library (com.zhongjh): camera options. This stand-in asks the
// phone's picker, which offers its own camera, so the options change nothing.
package com.zhongjh.albumcamerarecorder.settings;

import com.zhongjh.common.enums.MimeType;

import java.util.Set;

public class CameraSetting {
    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        return this;
    }
}
