package com.mivatra.euq.zvw7.bean;

/**
 * 月份相册列表的一行：type 为 "title" 时是年份标题行（只用 year），否则是 month 月的相册，
 * album 为封面路径，size 为照片数。
 */
public class MonthTimeAlbum {
    public String type;
    public String year;
    public String month;
    public String album;
    public String size;

    public MonthTimeAlbum(String type, String year, String month, String album, String size) {
        this.type = type;
        this.year = year;
        this.month = month;
        this.album = album;
        this.size = size;
    }
}
