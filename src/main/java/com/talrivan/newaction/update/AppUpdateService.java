/*
 * Retrofit endpoint that POSTs the installed version as a JSON body to appUpdate and returns the
 * update verdict wrapped in BaseResponse.
 */
package com.talrivan.newaction.update;

import com.talrivan.newaction.apiv2.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppUpdateService {

    @POST("appUpdate")
    Call<BaseResponse<UpdateResponseVo>> update(@Body UpdateRequestVo requestVo);

}
