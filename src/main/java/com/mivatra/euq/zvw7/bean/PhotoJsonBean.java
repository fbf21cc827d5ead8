package com.mivatra.euq.zvw7.bean;

import java.io.Serializable;

/**
 * 传给 DetailActivity 的照片类型（extra "photo_category"）。type 决定查询哪些照片：
 * isFilter 为 true 时按文件夹 albumCategory 过滤，personal_album 时 albumCategory 为相册名，
 * location 时按地点 location 过滤。
 */
public class PhotoJsonBean implements Serializable {
    public String type;
    public boolean isFilter;
    public String albumCategory;
    public String location;

    public PhotoJsonBean(String type, boolean isFilter, String albumCategory) {
        this.type = type;
        this.isFilter = isFilter;
        this.albumCategory = albumCategory;
    }

    public PhotoJsonBean(String type, String location) {
        this.type = type;
        this.location = location;
    }
}
