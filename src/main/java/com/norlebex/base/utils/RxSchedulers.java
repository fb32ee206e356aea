/*
 * Factories for ObservableTransformers, used with compose, that put subscription and disposal on
 * the io scheduler and choose the thread that delivers items downstream.
 */
package com.norlebex.base.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // Returns a new transformer on every call. All four factories apply the same subscribeOn
        // and unsubscribeOn steps; only the observeOn scheduler differs.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn picks where subscription and upstream work start, unsubscribeOn
                // moves dispose work onto io, and observeOn hands each item to the main looper.
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> computation() {
        // Despite the name, subscription, disposal and delivery all run on io, so observers must
        // not touch views.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io());
            }
        };
    }
    /**
     * Same steps as ioToMain: results are delivered on the main thread.
     */
    public static <T> ObservableTransformer<T, T> computationToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 网络切换
     * @param <T>
     * @return
     */
    public static <T> ObservableTransformer<T, T> computationToNewThread() {
        // Items are delivered on a thread from Schedulers.newThread(), which starts a new thread
        // for each subscription, while upstream work still runs on io.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.newThread());
            }
        };
    }
}
