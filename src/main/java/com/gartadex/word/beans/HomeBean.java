package com.gartadex.word.beans;

/** One template tile of the home screen: its picture and its file name. */
public class HomeBean {

    /**
     * A drawable resource id, not a drawable.
     */
    private int img;
    private String title;
    /**
     * Set here but never read by this class.
     */
    private String tag;

    public HomeBean(int img, String title, String tag) {
        this.img = img;
        this.title = title;
        this.tag = tag;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
