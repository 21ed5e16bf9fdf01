package com.gartadex.word.beans;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/** One home banner page: a drawable resource. */
public class XbannerDataBean extends SimpleBannerInfo {

    private int img;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    @Override
    public Object getXBannerUrl() {
        return img;
    }
}
