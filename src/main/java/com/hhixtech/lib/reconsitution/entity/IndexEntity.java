package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * Home screen config: banners, training sign-up, desktop app download address.
 */
public class IndexEntity {
    public List<BannerBean> banner;
    public ApplytrainBean applytrain;
    /**
     * Desktop app download address.
     */
    public String downpc;
    public String locationflag;

    /**
     * One banner.
     */
    public static class BannerBean {
        public String img;
        public String url;
        /**
         * 1 can be tapped.
         */
        public int access;
        /**
         * 1 fetch a token before opening.
         */
        public int needtoken;
    }

    /**
     * Training sign-up.
     */
    public static class ApplytrainBean {
        public String url;
        public int needtoken;
    }
}
