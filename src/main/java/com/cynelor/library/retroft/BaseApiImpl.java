/*
 * Subclasses pass a base URL and supply the two app names. getRetrofit builds the OkHttp client
 * and the Retrofit instance once, lazily and under the object's lock, then returns that same
 * instance. setConverterFactory and setInterceptor return the live builders, so anything changed
 * on them after the first getRetrofit does not reach the built instance.
 */
package com.cynelor.library.retroft;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * One Retrofit per base URL: bodies come back as String through RxJava2 Observables, cookies are
 * kept in a MyCookieJar. Converters and interceptors added before the first getRetrofit are used.
 */
public abstract class BaseApiImpl implements BaseApi {

    private final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    private final OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
    private Retrofit retrofit;

    public BaseApiImpl(String baseUrl) {
        httpBuilder.cookieJar(new MyCookieJar());
        retrofitBuilder.baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create());
    }

    @Override
    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = retrofitBuilder.client(httpBuilder.build()).build();
        }
        return retrofit;
    }

    @Override
    public Retrofit.Builder setConverterFactory(Converter.Factory factory) {
        return retrofitBuilder.addConverterFactory(factory);
    }

    @Override
    public OkHttpClient.Builder setInterceptor(Interceptor interceptor) {
        return httpBuilder.addInterceptor(interceptor);
    }

    public abstract String getAppPackageName();

    public abstract String getAppClientName();
}
