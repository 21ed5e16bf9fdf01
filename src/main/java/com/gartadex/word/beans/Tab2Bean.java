package com.gartadex.word.beans;

/** One video lesson of the older video tab. */
public class Tab2Bean {

    private String number;
    private String title;
    private int img;
    private String url;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
