/*
 * Gson fills the fields from the reply. The getters replace a missing data or user_coin object
 * with an empty one, so every number read through them is 0 rather than a null failure.
 */
package com.norlebex.base.data;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a coin or red-packet request: the coins granted and the account's totals.
 */
public class ApiResult {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        // A new empty Data is made on each call when the reply has none, so changes made to it are
        // not kept.
        return data == null ? new Data() : data;
    }

    public static class Data {
        @SerializedName("coin")
        private int coin;
        @SerializedName("hongbao_coin")
        private int hongBaoCoin;
        @SerializedName("user_coin")
        private UserCoin userCoin;

        public int getCoin() {
            return coin;
        }

        public int getHongBaoCoin() {
            return hongBaoCoin;
        }

        public UserCoin getUserCoin() {
            return userCoin == null ? new UserCoin() : userCoin;
        }
    }

    public static class UserCoin {
        @SerializedName("total_coin")
        private int totalCoin;
        @SerializedName("money")
        private double money;

        public int getTotalCoin() {
            return totalCoin;
        }

        public double getMoney() {
            return money;
        }
    }
}
