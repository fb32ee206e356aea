/*
 * Base class for the app's fragments. onAttach keeps the Context, onCreate registers with the app
 * event bus, and onCreateView inflates the subclass layout without attaching it. onViewCreated
 * then calls initView followed by initData. onDestroyView drops pending handler messages and
 * cancels and clears the tracked animators, while unregistering waits until onDestroy.
 * findViewById searches only the stored root view.
 */
package com.norlebex.base.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.norlebex.base.event.EventBus;
import com.norlebex.base_shandian.utils.HandlerUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment implements HandlerUtils.HandlerCallback {
    /**
     * Set in onCreateView; findViewById depends on it, so a lookup before that point throws
     * NullPointerException.
     */
    private View rootView;
    private String tag = "BaseFragment";
    /**
     * Assigned in onAttach; nothing in this class clears it.
     */
    protected Context context;
    protected ArrayList<Animator> animators = new ArrayList<>();
    protected ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
    protected HandlerUtils.WeakHandler handler = new HandlerUtils.WeakHandler(this);

    protected abstract int getLayoutId();

    /**
     * The lists are cleared but not nulled, unlike in the activity, because onDestroyView can run
     * again when a back-stacked fragment rebuilds its view; null entries are skipped.
     */
    private void cancelAnimations() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        for (Animator animator : animators) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }
        animators.clear();

        for (AnimatorSet animatorSet : animatorSets) {
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet.cancel();
            }
        }
        animatorSets.clear();
    }

    protected void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    protected void cancelLottie(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
        Log.d(tag, "onCreate: " + this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps events arriving while the fragment
        // sits on the back stack without a view.
        EventBus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // 清理动画和动画集
        cancelAnimations();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fixed order: initView, then initData, both after the view exists.
        initView();
        initData();
    }

    /**
     * Resolves only within rootView, so it finds nothing outside this fragment's own layout.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void initView() {
        // 可以在此初始化视图和数据
    }

    public void initData() {
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    public void onLazyLoad() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public View getRootView() {
        return rootView;
    }

    @Subscribe
    public void onEvent(Object o) {

    }

    /**
     * Returns false, meaning not handled; this class dispatches no key events to it, so a caller
     * must forward them.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
