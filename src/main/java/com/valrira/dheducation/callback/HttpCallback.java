package com.valrira.dheducation.callback;

import com.valrira.dheducation.baseclass.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a response whose code means success to onSuccess; every other answer, an HTTP error and a
 * network failure go to onError with a code and a message.
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {
    public static final int NETWORK_ERROR = -1;

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int code, String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            onError(response.code(), response.message());
        } else if (body.getCode() == BaseResponse.SUCCESS) {
            onSuccess(call, body);
        } else {
            onError(body.getCode(), body.getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(NETWORK_ERROR, "网络连接失败");
    }
}
