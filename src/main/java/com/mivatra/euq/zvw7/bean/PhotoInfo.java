/*
 * Carries one media record: file identity and paths, description, type, time in several forms,
 * folder and album membership, place and coordinates, and the hide and secret flags. Each stored
 * field has a realmGet$/realmSet$ pair that only reads or writes it. The class is Serializable, so
 * a record can travel in an Intent. Identity follows filePath through equals and hashCode. A copy
 * taken from a query therefore matches its stored row in lists and sets, while date header rows,
 * which have no path, stay distinct.
 */
package com.mivatra.euq.zvw7.bean;

import java.io.Serializable;

/**
 * 照片/视频记录。fileType 为 "image" 或 "video"，fileTime 为毫秒，fileTimeStr 形如 yyyy年MM月dd日，
 * personalDirectory 为所属个人相册名的 JSON 列表。
 */
public class PhotoInfo implements Serializable {
    public String fileId;
    public String filePath;
    public String originalPath;
    public String fileName;
    public String fileDes;
    public String fileType;
    public long fileTime;
    /**
     * This is the day key. DayFragment starts a new header whenever it changes, and the test
     * builds it as, for example, 2024-05-01 10:00 → "2024年05月01日".
     */
    public String fileTimeStr;
    /**
     * year is four digits, and month and day are zero-padded ("2024", "05", "01"). DayFragment
     * matches year and month with equalTo, so "5" would not match "05".
     */
    public String year;
    public String month;
    public String day;
    public String week;
    public String parentDirectory;
    /**
     * Membership is by whole list element: in the test, an album named "Tri" gets no photos even
     * though "Trip" contains its text.
     */
    public String personalDirectory;
    public String location;
    public float latitude;
    public float longitude;
    /**
     * DayFragment and its click lookup skip records where either isHide or isSecret is true.
     */
    public boolean isHide;
    public boolean isSecret;

    /**
     * 列表中的日期标题行非空（"title"），照片行为空。transient：不存入数据库，也不随对象序列化。
     */
    public transient String type;

    public String realmGet$fileId() {
        return fileId;
    }

    public void realmSet$fileId(String fileId) {
        this.fileId = fileId;
    }

    public String realmGet$filePath() {
        return filePath;
    }

    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    public String realmGet$originalPath() {
        return originalPath;
    }

    public void realmSet$originalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String realmGet$fileName() {
        return fileName;
    }

    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    public String realmGet$fileDes() {
        return fileDes;
    }

    public void realmSet$fileDes(String fileDes) {
        this.fileDes = fileDes;
    }

    public String realmGet$fileType() {
        return fileType;
    }

    public void realmSet$fileType(String fileType) {
        this.fileType = fileType;
    }

    public long realmGet$fileTime() {
        return fileTime;
    }

    public void realmSet$fileTime(long fileTime) {
        this.fileTime = fileTime;
    }

    public String realmGet$fileTimeStr() {
        return fileTimeStr;
    }

    public void realmSet$fileTimeStr(String fileTimeStr) {
        this.fileTimeStr = fileTimeStr;
    }

    public String realmGet$year() {
        return year;
    }

    public void realmSet$year(String year) {
        this.year = year;
    }

    public String realmGet$month() {
        return month;
    }

    public void realmSet$month(String month) {
        this.month = month;
    }

    public String realmGet$day() {
        return day;
    }

    public void realmSet$day(String day) {
        this.day = day;
    }

    public String realmGet$week() {
        return week;
    }

    public void realmSet$week(String week) {
        this.week = week;
    }

    public String realmGet$parentDirectory() {
        return parentDirectory;
    }

    public void realmSet$parentDirectory(String parentDirectory) {
        this.parentDirectory = parentDirectory;
    }

    public String realmGet$personalDirectory() {
        return personalDirectory;
    }

    public void realmSet$personalDirectory(String personalDirectory) {
        this.personalDirectory = personalDirectory;
    }

    public String realmGet$location() {
        return location;
    }

    public void realmSet$location(String location) {
        this.location = location;
    }

    public float realmGet$latitude() {
        return latitude;
    }

    public void realmSet$latitude(float latitude) {
        this.latitude = latitude;
    }

    public float realmGet$longitude() {
        return longitude;
    }

    public void realmSet$longitude(float longitude) {
        this.longitude = longitude;
    }

    public boolean realmGet$isHide() {
        return isHide;
    }

    public void realmSet$isHide(boolean isHide) {
        this.isHide = isHide;
    }

    public boolean realmGet$isSecret() {
        return isSecret;
    }

    public void realmSet$isSecret(boolean isSecret) {
        this.isSecret = isSecret;
    }

    /** One record, however often copied: the same filePath. Title rows (no file) equal only themselves. */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects a null argument. A record without a path equals only itself, and
        // two records with the same path are equal even when their other fields differ.
        return this == o || filePath != null && o instanceof PhotoInfo && filePath.equals(((PhotoInfo) o).filePath);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: equal paths give equal hashes, and a record without a path
        // falls back to the identity hash that matches its identity-only equality.
        return filePath == null ? System.identityHashCode(this) : filePath.hashCode();
    }
}
