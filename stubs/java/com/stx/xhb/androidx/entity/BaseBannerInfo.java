// Stand-in for XBanner (com.xhb:xbanner, not served): only the members this app calls.
package com.stx.xhb.androidx.entity;

public interface BaseBannerInfo {
    Object getXBannerUrl();

    String getXBannerTitle();
}
