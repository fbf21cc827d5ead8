/*
 * Sorts a MIME type string into image or video by its prefix; the class has no instances.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 按 MIME 类型字符串判断媒体种类，null 两者都不是。
 */
public final class MimeType {

    private MimeType() {
    }

    public static boolean isImage(String mimeType) {
        // The prefix test is case-sensitive, so "IMAGE/png" gives false.
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
