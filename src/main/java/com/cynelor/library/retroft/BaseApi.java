/*
 * Supplies a Retrofit instance and lets callers set its converter factory and OkHttp interceptor,
 * both returning builders.
 */
package com.cynelor.library.retroft;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

public interface BaseApi {

    Retrofit getRetrofit();

    Retrofit.Builder setConverterFactory(Converter.Factory factory);

    OkHttpClient.Builder setInterceptor(Interceptor interceptor);

}
