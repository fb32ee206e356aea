package com.norlebex.base.net

import com.norlebex.base.data.ApiResult
import com.norlebex.base.net.model.InitData
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The app's server.
 */
interface Api {
    /** Coins for doubling (do=1) or for an ad click (click=1); signed. */
    @FormUrlEncoded
    @POST("api/lingjinbi")
    fun getlingjinbi(@FieldMap map: Map<String, String>): Observable<ApiResult>

    /** Opens a red packet (do=1) on the tab named by dp. */
    @FormUrlEncoded
    @POST("api/newhongbao")
    fun getNewHongBAO(@FieldMap map: Map<String, String>): Observable<ApiResult>

    /** The app config, ad positions and account. */
    @FormUrlEncoded
    @POST("api/init")
    fun getInitData(@FieldMap map: Map<String, String>): Observable<InitData>
}
