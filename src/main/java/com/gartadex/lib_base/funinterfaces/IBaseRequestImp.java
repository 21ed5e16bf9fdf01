package com.gartadex.lib_base.funinterfaces;

/**
 * Callback of one request made by com.gartadex.word.net.Api.
 * Callers override onRequestSuccess only; a failure is quiet by default.
 */
public abstract class IBaseRequestImp<T> {

    public IBaseRequestImp() {
    }

    public abstract void onRequestSuccess(T t);

    /**
     * Empty by default, so a failed request shows and logs nothing unless the caller overrides
     * this.
     */
    public void onRequestFail(String msg) {
    }
}
