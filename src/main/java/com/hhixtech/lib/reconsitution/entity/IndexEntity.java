package com.hhixtech.lib.reconsitution.entity;

import java.util.List;

/**
 * 首页配置：轮播图、培训报名、电脑端下载地址
 */
public class IndexEntity {
    public List<BannerBean> banner;
    public ApplytrainBean applytrain;
    /**
     * 电脑端下载地址
     */
    public String downpc;
    public String locationflag;

    /**
     * 一张轮播图
     */
    public static class BannerBean {
        public String img;
        public String url;
        /**
         * 1 可以点击
         */
        public int access;
        /**
         * 1 打开前要取 token
         */
        public int needtoken;
    }

    /**
     * 培训报名
     */
    public static class ApplytrainBean {
        public String url;
        public int needtoken;
    }
}
