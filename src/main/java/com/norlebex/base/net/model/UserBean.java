/*
 * Gson model of the account. AppConfig writes it back as JSON with Gson and reads it again later,
 * so the token and userinfo keys round-trip.
 */
package com.norlebex.base.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account from the server's init data.
 */
public class UserBean {
    @SerializedName("token")
    private String token;
    @SerializedName("userinfo")
    private UserInfo userInfo;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        // The status reads 0 when userinfo is absent.
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static class UserInfo {
        @SerializedName("status")
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
