/*
 * Adapts an RxJava Observer so that subclasses implement only onSuccess and onError. Each emitted
 * item is passed to onSuccess, and any Throwable is first mapped through ExceptionHandle into a
 * ResponeThrowable.
 */
package com.altato.jinniunote.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponeThrowable responeThrowable = ExceptionHandle.handleException(e);
        onError(responeThrowable);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(ExceptionHandle.ResponeThrowable e);
}
