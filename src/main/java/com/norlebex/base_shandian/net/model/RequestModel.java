/*
 * Builds the parameter map for a request through chained setters. Each setter puts one value under
 * a fixed key and returns the same object. The string constants supply the keys. getOptions hands
 * back the map itself, so later setter calls still change what a caller already holds. The class
 * is Serializable and marked @Keep so code shrinking leaves it intact.
 */
package com.norlebex.base_shandian.net.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RequestModel implements Serializable {

    @SerializedName("aid")
    private static final String AID = "aid";

    @SerializedName("device_id")
    private static final String DEVICE_ID = "device_id";

    @SerializedName("app_version_name")
    private static final String APP_VERSION_NAME = "app_version_name";

    @SerializedName("app_version_code")
    private static final String APP_VERSION_CODE = "app_version_code";

    @SerializedName("local")
    private static final String LOCAL = "local";

    @SerializedName("lan")
    private static final String LAN = "lan";

    @SerializedName("timestamp")
    private static final String TIMES_TAMP = "timestamp";

    @SerializedName("osv")
    private static final String OSV = "osv";

    @SerializedName("organic")
    private static final String ORGANIC = "organic";

    /**
     * Unlike the other keys, this one is camel case, so the map carries "appId" even though the
     * annotation above reads "app_id".
     */
    @SerializedName("app_id")
    private static final String APP_ID="appId";

    /**
     * A HashMap returns its keys in no fixed order, and setting a field twice keeps only the last
     * value.
     */
    private Map<String,Object> map = new HashMap<>();

    public Map<String,Object> getOptions(){
        return map;
    }


    public RequestModel setAid(String aid) {
        map.put(AID,aid);
        return this;
    }

    public RequestModel setDeviceId(String deviceId) {
        map.put(DEVICE_ID,deviceId);
        return this;
    }

    public RequestModel setAppVersionName( String appVersionName) {
        map.put(APP_VERSION_NAME,appVersionName);
        return this;
    }

    public RequestModel setAppVersionCode( String appVersionCode) {
        map.put(APP_VERSION_CODE,appVersionCode);
        return this;
    }

    public RequestModel setLocal( String local) {
        map.put(LOCAL,local);
        return this;
    }

    public RequestModel setLan( String lan) {
        map.put(LAN,lan);
        return this;
    }

    public RequestModel setTimestamp( String timestamp) {
        map.put(TIMES_TAMP,timestamp);
        return this;
    }

    public RequestModel setOsv( String osv) {
        map.put(OSV,osv);
        return this;
    }

    /**
     * Stored as a boxed Integer, the one value here that is not a string.
     */
    public RequestModel setOrganic( int organic) {
        map.put(ORGANIC,organic);
        return this;
    }
    public RequestModel setAppId(String appId){
        map.put(APP_ID,appId);
        return this;

    }

}
