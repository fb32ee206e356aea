package com.norlebex.base.net.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The server's init data: the app config, the ad positions and the account.
 */
public class InitData {
    @SerializedName("code")
    private int code;
    @SerializedName("config")
    private JsonObject config;
    @SerializedName("ads")
    private JsonObject ads;
    @SerializedName("user")
    private UserBean user;

    public int getCode() {
        return code;
    }

    public JsonObject getConfig() {
        return config;
    }

    public JsonObject getAds() {
        return ads;
    }

    public UserBean getUser() {
        return user;
    }
}
