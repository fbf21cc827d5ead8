/*
 * Holds one year's summary as strings; size is text, such as "4", not a number.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 年度相册：year 为四位年份，size 为照片数，album 为封面路径（该年最新的照片）。
 */
public class TimeAlbum {
    public String year;
    public String size;
    public String album;

    public TimeAlbum(String year, String size, String album) {
        this.year = year;
        this.size = size;
        this.album = album;
    }
}
