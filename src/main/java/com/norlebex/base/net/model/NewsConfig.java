/*
 * Gson model read from the toutiao key of SwitchConfig. Its getters fill in an empty url, blue and
 * white menu colours and an empty tab list when the JSON leaves them out.
 */
package com.norlebex.base.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The news page: its mode (1 or 2 a web page, 3 tabs), the page address and how it is coloured.
 */
public class NewsConfig {
    /**
     * 0 when absent, which is none of the listed modes.
     */
    @SerializedName("options")
    private int mode;
    @SerializedName("url")
    private String url;
    @SerializedName("url_type")
    private int urlType;
    @SerializedName("top_back")
    private String statusBarColor;
    @SerializedName("menu_back")
    private String bgColor;
    @SerializedName("menu_color")
    private String textColor;
    @SerializedName("menu")
    private List<Tab> tabs;

    public int getMode() {
        return mode;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getStatusBarColor() {
        // Unlike the other two colours, this one has no default and can be null.
        return statusBarColor;
    }

    public String getBgColor() {
        return bgColor == null ? "#1366fe" : bgColor;
    }

    public String getTextColor() {
        return textColor == null ? "#ffffff" : textColor;
    }

    public List<Tab> getTabs() {
        // A fresh empty list is made on each call when the key is absent.
        return tabs == null ? new ArrayList<>() : tabs;
    }

    public static class Tab {
        @SerializedName("name")
        private String title;
        @SerializedName("id")
        private String id;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }
}
