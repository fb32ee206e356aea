/*
 * Gson fills it from AppConfig's stored JSON. The int switches read 0 when a key is absent, and
 * the nested getters give an empty Switch, NewsConfig or list instead of null, so an absent part
 * reads as off.
 */
package com.norlebex.base.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's function switches, as in ConfigData.appConfigJson or the server's init data.
 */
public class SwitchConfig {
    /**
     * CleanTimeStore multiplies this by 60,000. A value of 30 gives a window of 1,800,000 ms,
     * while 0 or an absent key gives a window of 0, so no clean counts as recent.
     */
    @SerializedName("fun_interval")
    private int funInterval;
    @SerializedName("isqutixianguangao")
    private int withdrawAdSwitch;
    @SerializedName("jbtcgbyanchi")
    private long bannerDelay;
    @SerializedName("xuanfuqiu_open")
    private int floatBallSwitch;
    @SerializedName("isjbtcgb")
    private int closeButtonSwitch;
    @SerializedName("isfuli")
    private int fuliSwitch;
    @SerializedName("isjbtc")
    private int hongBaoSwitch;
    @SerializedName("ispindaoyedahongbaoguanbi")
    private int closeAdSwitch;
    @SerializedName("isyindao")
    private int guideSwitch;
    @SerializedName("showjiaoshui")
    private Switch iconConfig;
    @SerializedName("toutiao")
    private NewsConfig newsConfig;
    @SerializedName("suoping")
    private Switch screenLockConfig;
    @SerializedName("tan")
    private List<WorkTime> workTimeList;
    @SerializedName("baidusdk_id")
    private String cpuAppId;

    /** Minutes within which a finished clean counts as recent. */
    public int getFunInterval() {
        return funInterval;
    }

    public int getWithdrawAdSwitch() {
        return withdrawAdSwitch;
    }

    public long getBannerDelay() {
        return bannerDelay;
    }

    public int getFloatBallSwitch() {
        return floatBallSwitch;
    }

    public int getCloseButtonSwitch() {
        return closeButtonSwitch;
    }

    public int getFuliSwitch() {
        return fuliSwitch;
    }

    public int getHongBaoSwitch() {
        return hongBaoSwitch;
    }

    public int getCloseAdSwitch() {
        return closeAdSwitch;
    }

    public int getGuideSwitch() {
        return guideSwitch;
    }

    /**
     * A new empty Switch has status 0, so an absent part reads as off.
     */
    public Switch getIconConfig() {
        return iconConfig == null ? new Switch() : iconConfig;
    }

    public NewsConfig getNewsConfig() {
        return newsConfig == null ? new NewsConfig() : newsConfig;
    }

    /** The news page's mode lives in the same part of the config as its page settings. */
    public NewsConfig getNewsSwitch() {
        // Returns the same object as getNewsConfig, including a fresh empty one on each call when
        // the key is absent.
        return getNewsConfig();
    }

    public Switch getScreenLockConfig() {
        return screenLockConfig == null ? new Switch() : screenLockConfig;
    }

    public List<WorkTime> getWorkTimeList() {
        // An absent list gives no timed prompts.
        return workTimeList == null ? new ArrayList<>() : workTimeList;
    }

    public String getCpuAppId() {
        // Never null: an absent id becomes an empty string.
        return cpuAppId == null ? "" : cpuAppId;
    }

    /** A part of the config that is on (1) or off. */
    public static class Switch {
        /**
         * Counts as on only at 1; it is 0 when the key is absent.
         */
        @SerializedName("open")
        private int status;

        public int getStatus() {
            return status;
        }
    }

    /** A timed prompt: its delay in minutes. */
    public static class WorkTime {
        /**
         * Whole minutes as a long; 0 when absent.
         */
        @SerializedName("fen")
        private long delayMinutes;

        public long getDelayMinutes() {
            return delayMinutes;
        }
    }
}
