// Stand-in for XBanner (com.xhb:xbanner, not served): only the members this app calls.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public String getXBannerTitle() {
        return null;
    }
}
