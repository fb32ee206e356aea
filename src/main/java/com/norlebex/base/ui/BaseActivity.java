/*
 * Base class for the app's screens. onCreate inflates the layout the subclass names, registers
 * with the app event bus, injects ARouter fields and then calls initView. onDestroy undoes this:
 * it drops pending handler messages, unregisters, and cancels every animator tracked in the two
 * lists. Subclasses add their animators to those lists and post work through the weak handler,
 * which is given this activity as its callback. Helpers cover status-bar transparency, full-screen
 * view height, the default-dialer prompt and a page-style status-bar colour.
 */
package com.norlebex.base.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.airbnb.lottie.LottieAnimationView;
import com.norlebex.base.event.EventBus;
import com.norlebex.base.utils.PageStyle;
import com.norlebex.base.utils.StatusBarUtils;
import com.norlebex.base_shandian.utils.HandlerUtils;
import com.norlebex.lib_util.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements HandlerUtils.HandlerCallback {
    /**
     * Entries are cancelled with their listeners removed in onDestroy, after which this field is
     * null.
     */
    protected ArrayList<Animator> animators = new ArrayList<>();
    protected ArrayList<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * Created with the activity itself as its HandlerCallback, and it exists before onCreate runs.
     */
    protected HandlerUtils.WeakHandler handler = new HandlerUtils.WeakHandler(this);
    /**
     * Left at DEFAULT, applyPageStyle changes nothing; a subclass must set CLEAN before calling
     * it.
     */
    protected PageStyle pageStyle = PageStyle.DEFAULT;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a valid layout resource, and it is inflated before initView so
        // views can be found there.
        setContentView(getLayoutId());
        EventBus.register(this);
        // Injection runs before initView, so routed fields are already set when views are
        // initialised.
        ARouter.getInstance().inject(this);
        initView();
    }

    protected void initView() {
        // 可以在此初始化视图和数据
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so none reach handleMessage during teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.unregister(this);

        // 清理动画和动画集
        for (Animator animator : animators) {
            // Listeners are removed before cancel, since cancel otherwise fires onAnimationCancel
            // and onAnimationEnd into a screen that is being torn down.
            animator.removeAllListeners();
            animator.cancel();
        }
        animators.clear();
        animators = null;

        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSets.clear();
        animatorSets = null;

        // super.onDestroy runs last, so the cleanup above still sees the activity fully alive.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies the same listeners-first cancel as onDestroy to a single animator; null is ignored.
     */
    protected void cancelAnimator(Animator animator) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Pauses and then cancels the Lottie animation; null is ignored.
     */
    protected void cancelLottie(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Generic wrapper so the view type is inferred at the call site without a cast; a wrong type
     * throws ClassCastException at the assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void setStatusBarTransparent(Activity activity) {
        // 适配全面屏
        Window window = activity.getWindow();
        // From Lollipop on, the window draws the bar itself in a transparent colour and lays
        // content out beneath it; older versions fall back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // OR-ing keeps whatever system UI flags the decor view already has.
            int option = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void requestDefaultDialer() {
        //请求系统默认的电话
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("fewkjfhwek", "dfwekljhfkwe");
            // On API 23 and up this opens the system prompt asking the user to make this package
            // the default dialer; below that, nothing happens.
            Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, this.getPackageName());
            startActivity(intent);
        }
    }

    protected void setViewHeightToScreen(View view) {
        // Sets the height in pixels to the screen height; the view must already have layout
        // params, or this throws NullPointerException.
        int windowHeight = ScreenUtils.getScreenHeight(this);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = windowHeight;
        view.setLayoutParams(layoutParams);
    }

    public Context getContext() {
        return this;
    }

    /**
     * Colours the status bar as pageStyle says: the cleaning green for CLEAN, unchanged otherwise.
     */
    protected void applyPageStyle() {
        if (pageStyle == PageStyle.CLEAN) {
            StatusBarUtils.setColor(this, Color.parseColor("#45E59C"));
        }
    }

    @Subscribe
    public void onEvent(Object o) {

    }

}
