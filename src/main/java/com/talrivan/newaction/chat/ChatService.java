/*
 * Retrofit interface that POSTs a ChatSendMessageRequestVo to sendMessage and returns a
 * BaseResponse.
 */
package com.talrivan.newaction.chat;

import com.talrivan.newaction.apiv2.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 聊天消息接口
 */
public interface ChatService {

    @POST("sendMessage")
    Call<BaseResponse<Object>> sendMessage(@Body ChatSendMessageRequestVo vo);
}
