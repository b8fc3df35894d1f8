/*
 * Base presenter for MVP screens. It holds the view through a WeakReference so a dropped screen
 * can still be collected, and it gathers request Disposables into one CompositeDisposable. detach
 * clears the reference and disposes everything. After that getView returns null, so callbacks
 * should test isViewAttached before touching the view.
 */
package com.cynelor.library.mvpbase.baseImpl;

import com.cynelor.library.mvpbase.BasePresenter;
import com.cynelor.library.mvpbase.BaseView;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view weakly and collects the requests in flight, so detach can cancel them.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    private WeakReference<V> viewRef;
    private CompositeDisposable compositeDisposable;

    public BasePresenterImpl(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * @return the view, or null once detached
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    @Override
    public void detach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        unDisposable();
    }

    @Override
    public void start() {
    }

    @Override
    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // created on first use and after unDisposable.
        if (compositeDisposable == null || compositeDisposable.isDisposed()) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    @Override
    public void removeDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            // delete takes the Disposable out without disposing it, unlike remove, so that request
            // keeps running.
            compositeDisposable.delete(disposable);
        }
    }

    @Override
    public void unDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            // Setting the field to null lets a later addDisposable start with a new container.
            compositeDisposable = null;
        }
    }
}
