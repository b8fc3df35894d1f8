/*
 * Base observer for network calls. It hands its subscription to the presenter when it subscribes,
 * then removes and disposes it on error or completion. On error it sets errMsg to a fixed message
 * chosen by connectivity first and then by exception type. Subclasses handle results in onNext.
 */
package com.cynelor.library.rxjava;

import com.cynelor.library.mvpbase.baseImpl.BasePresenterImpl;
import com.cynelor.library.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * RxJava下的Retrofit Callback回调
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private Disposable disposable;
    BasePresenterImpl presenter;
    /**
     * Left at its last value, empty at first, when an error matches none of the cases in onError.
     */
    protected String errMsg = "";

    public BaseObserver(BasePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        // The presenter must be non-null, or subscribing throws NullPointerException.
        presenter.addDisposable(disposable);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // Checked before the exception type, so any error while offline gets the connection
        // message.
        if (!NetworkUtils.isNetworkAvailable()) {
            errMsg = "\u7F51\u7EDC\u8FDE\u63A5\u51FA\u9519!";
        } else if (e instanceof HttpException) {
            errMsg = "\u7F51\u7EDC\u8BF7\u6C42\u51FA\u9519!";
        } else if (e instanceof IOException) {
            errMsg = "\u7F51\u7EDC\u51FA\u9519!";
        } else if(e instanceof JSONException){
            errMsg = "\u6570\u636e\u89e3\u6790\u51fa\u9519!";
        }
        // Subclasses that override onError or onComplete need to call super, or the disposable
        // stays registered with the presenter.
        disposeIt();
    }

    @Override
    public void onComplete() {
        disposeIt();
    }

    private void disposeIt() {
        // The null check and isDisposed make repeat calls no-ops, and clearing the field after
        // disposal keeps it that way.
        if (disposable != null && !disposable.isDisposed()) {
            presenter.removeDisposable(disposable);
            disposable.dispose();
            disposable = null;
        }
    }
}
