/*
 * Records one album category as an albumName and a createTime, each read or written only through
 * its own realmGet$/realmSet$ pair.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 相册分类：按照片所在文件夹的名称记录，每个名称一条。
 */
public class AlbumCategory {
    public String albumName;
    public long createTime;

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
}
