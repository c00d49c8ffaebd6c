package com.ralvavio.jdd.api.services;

import com.ralvavio.jdd.utils.ToastUtil;

import rx.Subscriber;

/**
 * Callers give onNext; a failed request is reported here (callers that override onError call
 * super).
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ToastUtil.shortShow("网络异常，请稍后再试");
    }
}
