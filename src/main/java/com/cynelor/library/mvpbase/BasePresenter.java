/*
 * Presenter contract: lifecycle hooks plus bookkeeping of RxJava Disposables. BaseActivity calls
 * detach from onDestroy.
 */
package com.cynelor.library.mvpbase;

import io.reactivex.disposables.Disposable;

public interface BasePresenter {

    /**
     * 销毁
     */
    void detach();

    /**
     * Presenter绑定的View需要启动
     * 作为View初始化完成已通知,去做请求或其他事
     */
    void start();

    /**
     * 添加
     */
    void addDisposable(Disposable disposable);

    /**
     * 移除
     */
    void removeDisposable(Disposable disposable);

    /**
     * 移除所有
     */
    void unDisposable();
}
