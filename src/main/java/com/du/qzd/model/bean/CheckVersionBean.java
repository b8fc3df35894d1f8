/*
 * Plain holder for a version check answer, with one getter and setter per field and no parsing or
 * validation.
 */
package com.du.qzd.model.bean;

/**
 * force_level: 0 no update, 1 optional, 2 forced. z_ fields are the Tibetan texts; descriptions are $-separated lines.
 */
public class CheckVersionBean {
    /**
     * An int, so a value that is never set reads as 0, the no-update level.
     */
    private int force_level;
    private String url;
    private String title;
    private String z_title;
    /**
     * Stored unsplit: the $ separators stay in the string until something splits it.
     */
    private String descriptions;
    private String z_descriptions;

    public int getForce_level() {
        return force_level;
    }

    public void setForce_level(int force_level) {
        this.force_level = force_level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZ_title() {
        return z_title;
    }

    public void setZ_title(String z_title) {
        this.z_title = z_title;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getZ_descriptions() {
        return z_descriptions;
    }

    public void setZ_descriptions(String z_descriptions) {
        this.z_descriptions = z_descriptions;
    }
}
