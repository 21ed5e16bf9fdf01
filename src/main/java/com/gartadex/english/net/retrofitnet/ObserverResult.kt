/*
 * Adapts an RxJava Observer so that subclasses handle each emitted value through onResult alone,
 * while subscription and errors are only logged and completion does nothing.
 */
package com.gartadex.english.net.retrofitnet

import com.apkfuns.logutils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class ObserverResult<T>:Observer<T> {

    override fun onSubscribe(d: Disposable) {
        LogUtils.d("d========"+d.isDisposed);
    }

    override fun onNext(t: T) {
        onResult(t);
    }

    override fun onError(e: Throwable) {
        LogUtils.e("e========'"+e.message);
    }

    override fun onComplete() {

    }

    /**
     * 返回请求结果
     */
    abstract fun onResult(result:T)

}
