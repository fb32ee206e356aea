/*
 * Base presenter that holds its view through a weak reference and can own a CompositeDisposable,
 * both released in onDestroy(owner); the other lifecycle callbacks are empty hooks for subclasses
 * to override.
 */
package com.norlebex.base.ui.mvp;

import android.util.Log;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

import com.norlebex.base.ui.mvp.im.BaseLifecyclePresenter;
import com.norlebex.base.ui.mvp.im.ContextProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends ContextProvider> implements BaseLifecyclePresenter {

    /**
     * Weak so the presenter does not keep a destroyed view alive; null after the no-arg
     * constructor or after onDestroy.
     */
    private WeakReference<V> viewRef;
    /**
     * Stays null until initDisposables() is called, so subclasses must call it before adding
     * subscriptions.
     */
    public CompositeDisposable disposables;

    public BasePresenter(V view) {
        viewRef = new WeakReference<>(view);
    }
    public BasePresenter() {
    }

    /**
     * Needs a live view, because getView() returns null once the view is gone or was never set.
     */
    protected String getString(@StringRes int messageResId) {
        return getView().getContext().getString(messageResId);
    }

    protected String getFormattedString(@StringRes int messageResId, Object... args) {
        return getView().getContext().getString(messageResId, args);
    }

    /**
     * Returns null when no view was given, when it was collected, or after onDestroy.
     */
    protected V getView() {
        if(viewRef!=null&&viewRef.get()!=null){
            return viewRef.get();
        }

        return null;
    }

    public void initDisposables(){
        disposables=new CompositeDisposable();
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onStart(LifecycleOwner owner) {

    }

    @Override
    public void onResume(LifecycleOwner owner) {

    }

    @Override
    public void onPause(LifecycleOwner owner) {

    }

    @Override
    public void onStop(LifecycleOwner owner) {

    }

    /**
     * An override that skips super keeps the disposables alive; afterwards getView() returns null.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        if(viewRef!=null){viewRef.clear();}
        viewRef=null;
        if(disposables!=null){Log.i("fefwefwe","mDisposable");
            disposables.dispose();
            disposables.clear();
            disposables=null;
        }
    }



}
