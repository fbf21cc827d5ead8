/*
 * Records one user album: its name, creation time and cover path, each behind realmGet$/realmSet$
 * accessors that only read or write the field. A photo belongs to an album when its
 * PhotoInfo.personalDirectory JSON list names that album, as the test's values like ["Trip"] show.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 个人相册：albumImg 为封面路径，照片通过 personalDirectory 归入相册。
 */
public class PersonalAlbum {
    public String albumName;
    public long createTime;
    public String albumImg;

    public String realmGet$albumName() {
        return albumName;
    }

    public void realmSet$albumName(String albumName) {
        this.albumName = albumName;
    }

    public long realmGet$createTime() {
        return createTime;
    }

    public void realmSet$createTime(long createTime) {
        this.createTime = createTime;
    }

    public String realmGet$albumImg() {
        return albumImg;
    }

    public void realmSet$albumImg(String albumImg) {
        this.albumImg = albumImg;
    }
}
