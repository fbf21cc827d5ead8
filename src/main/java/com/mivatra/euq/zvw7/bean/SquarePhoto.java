package com.mivatra.euq.zvw7.bean;

/**
 * One entry of the square: a name and the pictures shipped with the app (drawable resource ids)
 * that ResourcePagerAdapter pages through. The first picture is the cover.
 */
public class SquarePhoto {
    public String name;
    public int[] resourceIds;

    public SquarePhoto(String name, int[] resourceIds) {
        this.name = name;
        this.resourceIds = resourceIds;
    }
}
