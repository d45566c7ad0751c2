// Stand-in for the media picker library (com.zhongjh): the kinds of media that may be picked.
// This stand-in picks images only.
package com.zhongjh.common.enums;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    IMAGE;

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }
}
