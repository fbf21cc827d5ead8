/*
 * Records one day as its millisecond time, its day string and a media type, each behind
 * realmGet$/realmSet$ accessors that only read or write the field. The test's media helper writes
 * one only for a dateTimeStr not yet stored.
 */
package com.mivatra.euq.zvw7.bean;

/**
 * 日期记录：每个 yyyy年MM月dd日 一条，dateTime 为毫秒，mediaType 取当天第一个文件的类型。
 */
public class DateRealmBean {
    public long dateTime;
    public String dateTimeStr;
    public String mediaType;

    public long realmGet$dateTime() {
        return dateTime;
    }

    public void realmSet$dateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String realmGet$dateTimeStr() {
        return dateTimeStr;
    }

    public void realmSet$dateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }

    public String realmGet$mediaType() {
        return mediaType;
    }

    public void realmSet$mediaType(String mediaType) {
        this.mediaType = mediaType;
    }
}
