/*
 * Pairs a cover path with a place name; the constructor only stores both.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 地点相册：albumPhoto 为封面路径，albumName 为地点名称。
 */
public class MapPhoto {
    public String albumPhoto;
    public String albumName;

    public MapPhoto(String albumPhoto, String albumName) {
        this.albumPhoto = albumPhoto;
        this.albumName = albumName;
    }
}
