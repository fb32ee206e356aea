/*
 * Gson fills the fields from the JSON keys. Each getter swaps a missing position for an empty
 * AdBean and a missing list for an empty list, so callers can read an absent position as off with
 * no id instead of checking for null.
 */
package com.norlebex.base.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad positions, as in ConfigData.adPositionConfigJson or the server's init data.
 */
public class AdConfig {
    /**
     * AppConfig.isAdOpen tests this field alone; any value but 1, including 0 when the key is
     * absent, turns all ads off.
     */
    @SerializedName("allopen")
    private int allOpen;
    /**
     * The list keys hold several positions for one place, and the other keys hold a single one.
     */
    @SerializedName("jinbijilishipin")
    private List<AdBean> hongBaoRewardAds;
    @SerializedName("hongbaoxia")
    private AdBean hongBaoBanner;
    @SerializedName("jinbixia")
    private AdBean lingJiangBanner;
    @SerializedName("chaping001")
    private AdBean interstitial;
    @SerializedName("shouye01")
    private AdBean homeBanner;
    @SerializedName("wanjie02")
    private AdBean containerAd;
    @SerializedName("wanjie03")
    private AdBean containerAdA;
    @SerializedName("wanjie01")
    private AdBean nativeAd;
    @SerializedName("shipin001")
    private List<AdBean> cleanAdList;
    @SerializedName("shipin002")
    private List<AdBean> wechatAdList;
    @SerializedName("shipin003")
    private List<AdBean> coolAdList;
    @SerializedName("shipin004")
    private List<AdBean> virusAdList;
    @SerializedName("shipin005")
    private List<AdBean> notificationAdList;
    @SerializedName("shipin006")
    private List<AdBean> speedAdList;
    @SerializedName("shipin007")
    private List<AdBean> batteryAdList;

    public int getAllOpen() {
        return allOpen;
    }

    public List<AdBean> getHongBaoRewardAds() {
        return list(hongBaoRewardAds);
    }

    public AdBean getHongBaoBanner() {
        return bean(hongBaoBanner);
    }

    public AdBean getLingJiangBanner() {
        return bean(lingJiangBanner);
    }

    public AdBean getInterstitial() {
        return bean(interstitial);
    }

    public AdBean getHomeBanner() {
        return bean(homeBanner);
    }

    public AdBean getContainerAd() {
        return bean(containerAd);
    }

    public AdBean getContainerAdA() {
        return bean(containerAdA);
    }

    public AdBean getNativeAd() {
        return bean(nativeAd);
    }

    public List<AdBean> getCleanAdList() {
        return list(cleanAdList);
    }

    public List<AdBean> getWechatAdList() {
        return list(wechatAdList);
    }

    public List<AdBean> getCoolAdList() {
        return list(coolAdList);
    }

    public List<AdBean> getVirusAdList() {
        return list(virusAdList);
    }

    public List<AdBean> getNotificationAdList() {
        return list(notificationAdList);
    }

    public List<AdBean> getSpeedAdList() {
        return list(speedAdList);
    }

    public List<AdBean> getBatteryAdList() {
        return list(batteryAdList);
    }

    /**
     * A new empty list or AdBean is made on each call, so items added to it are lost and two calls
     * never share the same empty object.
     */
    private static List<AdBean> list(List<AdBean> l) {
        return l == null ? new ArrayList<>() : l;
    }

    private static AdBean bean(AdBean b) {
        return b == null ? new AdBean() : b;
    }

    /** One ad position: the network's id for it, on (1) or off, and its kind (2 rewarded). */
    public static class AdBean {
        /**
         * Stays "" when the key is absent, because Gson builds AdBean through its no-argument
         * constructor and keeps the initializer.
         */
        @SerializedName("platform_position")
        private String adId = "";
        /**
         * 0 when absent, which reads as off.
         */
        @SerializedName("isopen")
        private int status;
        /**
         * 0 when absent, so such a position is not taken as rewarded.
         */
        @SerializedName("type")
        private int type;

        public String getAdId() {
            return adId;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }
    }
}
