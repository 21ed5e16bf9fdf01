/*
 * A plain holder for a tile's image resource id, title and tag, each set and read through its own
 * accessor with no checks.
 */
package com.gartadex.word.beans;

/** One template tile of the older template lists. */
public class RightBean {

    private int img;
    private String title;
    private String tag;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
