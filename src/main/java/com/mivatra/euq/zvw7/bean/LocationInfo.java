/*
 * Records one place by name, with a media type and a cover path, each behind realmGet$/realmSet$
 * accessors that only read or write the field. The test's place helper creates one with mediaType
 * "image" and no cover.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 地点记录：每个地点名称一条，imgAlbum 为封面路径，mediaType 为 "image" 或 "video"。
 */
public class LocationInfo {
    public String location;
    public String mediaType;
    public String imgAlbum;

    public String realmGet$location() {
        return location;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public String realmGet$mediaType() {
        return mediaType;
    }

    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String realmGet$imgAlbum() {
        return imgAlbum;
    }

    public void realmSet$imgAlbum(String imgAlbum) {
        this.imgAlbum = imgAlbum;
    }
}
